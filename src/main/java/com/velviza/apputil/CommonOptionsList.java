/*
 * Shows a single-choice list of options for one form field and writes the chosen option back into
 * the caller's value view. The caller must call one of the initCommonOptionsList overloads and set
 * the arguments bundle before the view is created, because onViewCreated reads those fields to
 * pick labels, bind an adapter and install the click listener. Options come from the shared list
 * field: a JSON array string of "id||label" entries, a List of DropDown, or a JSONArray of quick
 * links. Sales stages may be fetched from the server, and onHttpResponse then rebinds the list. A
 * row click updates dependent views, runs the dependency criteria and any tax or currency
 * recalculation, then pops the back stack.
 */
package com.velviza.apputil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.MoveTransaction.MoveTransactionConstants;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.cases.CasesHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.estimate.EstimateCreate;
import com.velviza.estimate.EstimateHelper;
import com.velviza.expensereport.CategorizedExpenses;
import com.velviza.expensereport.ExpenseAttendees;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.invoice.InvoiceCreate;
import com.velviza.invoice.InvoiceHelper;
import com.velviza.layoutgeneration.DataRetrieval;
import com.velviza.layoutgeneration.LayoutGeneration;
import com.velviza.opportunities.OpportunitiesHelper;
import com.velviza.opportunities.OpportunityConstants;
import com.velviza.orders.OrderCreate;
import com.velviza.orders.OrdersHelper;
import com.velviza.purchaseorders.PurchaseOrderCreate;
import com.velviza.purchaseorders.PurchaseOrdersHelper;
import com.velviza.receiving.ReceivingConstants;
import com.velviza.workorder.WorkOrderCreate;
import com.velviza.workorder.WorkOrderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the alert and HTTP callbacks so the install prompt and the sales stage request report
 * back to this fragment.
 */
public class CommonOptionsList extends Fragment implements OnAlertResponse,
		OnHttpResponse {
	AppCommonUtil commonUtil;
	/**
	 * Value view of the field being edited. Its tag holds the current selection, a DropDown or an
	 * "id||label" string; it is read to pre-check a row and overwritten when a row is clicked.
	 */
	private TextView tvValueField;
	/**
	 * Read from the arguments in onCreateView. tagName drives the menu, labels, option source and
	 * click handling; isFrom is compared with "Edit" and "AdvancedSearch"; modifiedLabel is
	 * replaced by the screen title in onViewCreated.
	 */
	private String modifiedLabel, tagName, isFrom;
	/**
	 * Compared with the AppConstants object ids to choose app-specific behaviour; it is 0 when the
	 * arguments lack "objectId".
	 */
	private long objectId;
	ListView lvOptions;
	TextView tvNoViewsFound;
	/**
	 * Option source. It is null, a String holding a JSON array of "id||label" entries, or a List
	 * that is bound only when its first element is a DropDown. It may be replaced by filtered
	 * sales stages, a server sales stage reply or a warehouse, zone or locator list.
	 */
	private Object list;
	/**
	 * Set only by one overload; null, empty or "custom" keeps the JSON options in their given
	 * order.
	 */
	String sortOrder;
	/**
	 * Quick link objects, set only by the single-argument overload and read only when tagName is
	 * "Quick Links".
	 */
	JSONArray listArray;
	/**
	 * Adapter for DropDown lists; the add-new screen receives it together with lvOptions.
	 */
	ObjectListAdapter adapter;
	/**
	 * Root of the form, searched by view tags such as "salesStageName~container" to reach sibling
	 * fields.
	 */
	private ViewGroup parentContainer;
	/**
	 * The tag-dispatching overload fills at most one of the first four, chosen by the tag name;
	 * the expense overload fills the last two.
	 */
	private ViewGroup vgEmployee, vgProbability, vgCaseSla, vgZone, itemizedContainer, sectionContainer;
	private Attribute attribute;
	boolean isTableSection;
	/**
	 * Passed unchanged to DependencyUtil after a selection that yields a dependent id.
	 */
	public Map<String, JSONArray> drivingAttrIdToAttrId,
			drivingAttrIdToValueAttrId;

	/**
	 * Icon beside the value view, switched between a remove icon and a next icon after a
	 * selection, and only while it is enabled.
	 */
	private ImageView ivRemove;
	LayoutGeneration layoutGeneration;
	Context context;
	/**
	 * Built in onViewCreated from the object's app or activity name plus isFrom, and forwarded to
	 * the add-new screens.
	 */
	private String anayticsName;
	/**
	 * Table row id forwarded to CategorizedExpenses when an expense category is chosen.
	 */
	private String rowId;
	List<Section> sections;
	Section section;
	/**
	 * The attribute and criteria maps below are only received from the caller and handed to
	 * DependencyUtil.
	 */
	private Map<String, JSONObject> attributeIdToTagName;
	private Map<String, Attribute> attrIdToAttribute;
	private Map<String, JSONArray> sectionIdToVisibleCriteriaArray;
	private Map<String, JSONArray> attrIdToVisibleCriteriaArray;
	private Map<String, JSONArray> attrIdToMandatoryCriteriaArray;
	private Map<String, JSONArray> attrIdToValueCriteriaArray;
	/**
	 * Forwarded as a string to DependencyUtil.
	 */
	String isAdvSearch;
	/**
	 * Package of the quick-link app offered for installation. It is cleared for popups, so a
	 * positive answer to a popup dialog opens no store.
	 */
	private String appPackage;
	private String layoutTagName;
	
	/**
	 * Stores only the value view, remove icon, options and sections. The dependency maps, parent
	 * container and sortOrder stay null, so JSON options keep their order.
	 */
	public void initCommonOptionsList(TextView attValueField, ImageView ivRemove1,
			Object list1,List<Section> sections1) {
		sections = sections1;
		tvValueField = attValueField;
		ivRemove = ivRemove1;
		list = list1;
	}

	/**
	 * Stores the dependency maps and parent container as well, but no sortOrder, so JSON options
	 * keep their order.
	 */
	public void initCommonOptionsList(Attribute mAttribute,
			TextView attValueField,
			ImageView ivRemove1, Object list1, List<Section> sections1,
			ViewGroup parentContainer,
			Map<String, JSONObject> attrIdToAttributeMap,
			Map<String, Attribute> attIdToSectionIndexMap,
			Map<String, JSONArray> sectionIdToVisibilityCriteria,
			Map<String, JSONArray> attrIdToVisibilityCriteria,
			Map<String, JSONArray> attrIdToMandatoryCriteria,
			Map<String, JSONArray> attrIdToValueCriteria,
			Map<String, JSONArray> drivingAttrIdToAttrId1,
			Map<String, JSONArray> drivingAttrIdToValueAttrId1,
			String isAdvSearch) {
		this.attribute = mAttribute;
		sections = sections1;
		tvValueField = attValueField;
		ivRemove = ivRemove1;
		list = list1;
		this.parentContainer = parentContainer;
		attributeIdToTagName = attrIdToAttributeMap;
		this.attrIdToAttribute = attIdToSectionIndexMap;
		this.sectionIdToVisibleCriteriaArray = sectionIdToVisibilityCriteria;
		this.attrIdToVisibleCriteriaArray = attrIdToVisibilityCriteria;
		this.attrIdToMandatoryCriteriaArray = attrIdToMandatoryCriteria;
		this.attrIdToValueCriteriaArray = attrIdToValueCriteria;
		this.drivingAttrIdToAttrId = drivingAttrIdToAttrId1;
		this.drivingAttrIdToValueAttrId = drivingAttrIdToValueAttrId1;
		this.isAdvSearch = isAdvSearch;
	}
	
	/**
	 * Same as the previous overload, plus the sortOrder applied to JSON string options in
	 * onViewCreated.
	 */
	public void initCommonOptionsList(Attribute mAttribute,
			TextView attValueField,
			ImageView ivRemove1, Object list1, List<Section> sections1,
			String sortOrder,ViewGroup parentContainer,
			Map<String, JSONObject> attrIdToAttributeMap,
			Map<String, Attribute> attIdToSectionIndexMap,
			Map<String, JSONArray> sectionIdToVisibilityCriteria,
			Map<String, JSONArray> attrIdToVisibilityCriteria,
			Map<String, JSONArray> attrIdToMandatoryCriteria,
			Map<String, JSONArray> attrIdToValueCriteria,
			Map<String, JSONArray> drivingAttrIdToAttrId1,
			Map<String, JSONArray> drivingAttrIdToValueAttrId1,String isAdvSearch) {
		this.attribute = mAttribute;
		sections = sections1;
		tvValueField = attValueField;
		ivRemove = ivRemove1;
		list = list1;
		this.sortOrder = sortOrder;
		this.parentContainer = parentContainer;
		attributeIdToTagName = attrIdToAttributeMap;
		this.attrIdToAttribute = attIdToSectionIndexMap;
		this.sectionIdToVisibleCriteriaArray = sectionIdToVisibilityCriteria;
		this.attrIdToVisibleCriteriaArray = attrIdToVisibilityCriteria;
		this.attrIdToMandatoryCriteriaArray = attrIdToMandatoryCriteria;
		this.attrIdToValueCriteriaArray = attrIdToValueCriteria;
		this.drivingAttrIdToAttrId = drivingAttrIdToAttrId1;
		this.drivingAttrIdToValueAttrId = drivingAttrIdToValueAttrId1;
		this.isAdvSearch = isAdvSearch;
	}	

	/**
	 * Used for the quick links screen; only listArray is set, so list stays null.
	 */
	public void initCommonOptionsList(JSONArray listArray1) {
		listArray = listArray1;
	}
	
	/**
	 * The view group argument is stored in a field chosen by the tag name and ignored for other
	 * tags. For "casePriority" it becomes vgCaseSla, which a priority click fills with the
	 * matching SLA. For a locator tag it becomes vgZone, whose selected zone id keys the locator
	 * map. This overload sets no sortOrder.
	 */
	public void initCommonOptionsList(Attribute mAttribute,  ViewGroup vgCaseSla1, TextView attValueField,
				ImageView ivRemove1, Object list1, String tagNameS, List<Section> sections1,ViewGroup parentContainer
				,Map<String, JSONObject> attrIdToAttributeMap,
				Map<String, Attribute> attIdToSectionIndexMap,
				Map<String, JSONArray> sectionIdToVisibilityCriteria,
				Map<String, JSONArray> attrIdToVisibilityCriteria,
				Map<String, JSONArray> attrIdToMandatoryCriteria,
				Map<String, JSONArray> attrIdToValueCriteria,
				Map<String, JSONArray> drivingAttrIdToAttrId,
				Map<String, JSONArray> drivingAttrIdToValueAttrId,
				String isAdvSearch) {

		// Only one of the four dependent view groups is set per call; the others keep their
		// previous values.
		if ("casePriority".equals(tagNameS)) {
			vgCaseSla = vgCaseSla1;

		} else if ("salesStageName".equals(tagNameS)) {
			vgProbability = vgCaseSla1;

		} else if ("showName".equals(tagNameS)) {
			vgEmployee = vgCaseSla1;

		} else if ("fromLocatorName".equals(tagNameS)
				|| "toLocatorName".equals(tagNameS)
				|| "locatorName".equals(tagNameS)) {
			vgZone = vgCaseSla1;
		}
		attribute = mAttribute;
		tvValueField = attValueField;
		ivRemove = ivRemove1;
		
		list = list1;
		 sections = sections1;
		this.parentContainer = parentContainer;
		 attributeIdToTagName =attrIdToAttributeMap;
		 attrIdToAttribute = attIdToSectionIndexMap;
		 sectionIdToVisibleCriteriaArray = sectionIdToVisibilityCriteria;
		 attrIdToVisibleCriteriaArray = attrIdToVisibilityCriteria;
		 attrIdToMandatoryCriteriaArray = attrIdToMandatoryCriteria;
		 attrIdToValueCriteriaArray = attrIdToValueCriteria;
		 
		this.drivingAttrIdToAttrId = drivingAttrIdToAttrId;
		this.drivingAttrIdToValueAttrId = drivingAttrIdToValueAttrId;
		this.isAdvSearch =isAdvSearch;
	}

	/**
	 * Expense category overload: stores the section and itemized containers used by
	 * CategorizedExpenses and leaves the dependency maps unset.
	 */
	public void initCommonOptionsList(Attribute mAttribute, TextView attValueField,
			ImageView ivRemove1, Object list1,
			LayoutGeneration layoutGeneration, ViewGroup containerView,
			ViewGroup parentContainer, ViewGroup itemizedContainer, Section section) {
		this.attribute = mAttribute;
		this.itemizedContainer = itemizedContainer;
		this.layoutGeneration = layoutGeneration;
		this.sectionContainer = containerView;
		this.parentContainer = parentContainer;
		tvValueField = attValueField;
		ivRemove = ivRemove1;
		list = list1;
		this.section = section;
	}

	/**
	 * Reads the arguments and creates commonUtil, which onViewCreated needs. Missing string keys
	 * give null, a missing objectId gives 0, and a missing isTableSection gives false.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		if (bundle != null) {
			modifiedLabel = bundle.containsKey("modifiedLabel") ? bundle
					.getString("modifiedLabel") : null;
			tagName = bundle.containsKey("tagName") ? bundle
					.getString("tagName") : null;
			isFrom = bundle.containsKey("isFrom") ? bundle
					.getString("isFrom") : null;
			objectId = bundle.containsKey("objectId") ? bundle
					.getLong("objectId") : 0;
			rowId = bundle.containsKey("rowId") ? bundle.getString("rowId")
					: null;
			isTableSection = bundle.getBoolean("isTableSection");
			layoutTagName = bundle.containsKey("layoutTagName") ? bundle.getString("layoutTagName")
					: null;
		}
		return inflater.inflate(R.layout.common_options_list, container, false);
	}

	/**
	 * Enables the options menu so onCreateOptionsMenu is called.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Quick Links gets no menu items at all. For every other tag only the create item can appear;
	 * search, filter and advanced search are always hidden.
	 */
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (false == "Quick Links".equals(tagName)) {
			inflater.inflate(R.menu.home_page_menu, menu);
			MenuItem createItem = menu.findItem(R.id.action_create);
			MenuItem searchItem = menu.findItem(R.id.action_search);
			MenuItem filterItem = menu.findItem(R.id.action_filter);
			MenuItem advancedSearchItem = menu.findItem(R.id.action_advanced_search);
			boolean isCreate = false;

			// Create is never offered during advanced search.
			if (!"AdvancedSearch".equals(isFrom)) {
				// Create is allowed for the listed tag names, except taxCode under purchase
				// orders. Customer status needs the customers object, segments need a non-null
				// list, and project status or priority need the projects object. contactTypeName
				// outside contacts is always allowed; inside contacts it needs the
				// ADD_NEW_CONTACT_TYPE privilege.
				if (!(objectId == AppConstants.OBJECT_PURCHASE_ORDERS
						&& "taxCode".equals(tagName))
						&& ("customerCategory".equals(tagName)
								|| "marketName".equals(tagName)
								|| "marketId".equals(tagName)
								|| "employeeRange".equals(tagName)
								|| "employeeRangeId".equals(tagName)
								|| "industryName".equals(tagName)
								|| "industry".equals(tagName)
								|| "campaignName".equals(tagName)
								|| "opportunityTypeName".equals(tagName)
								|| "leadTypeName".equals(tagName)
								|| "leadSourceTypeName".equals(tagName)
								|| "leadSource".equals(tagName)
								|| "leadStatus".equals(tagName)
								|| "leadStatusMeaning".equals(tagName)
								|| "leadSourceMeaning".equals(tagName)
								|| "leadRankMeaning".equals(tagName)
								|| "leadRank".equals(tagName)
								|| "caseStatus".equals(tagName)
								|| "caseType".equals(tagName)
								|| "casePriority".equals(tagName)
								|| "caseSourceName".equals(tagName)
								|| ("statusName".equals(tagName) 
								      && objectId == AppConstants.OBJECT_CUSTOMERS)
								|| "taxCode".equals(tagName)
								|| (("segmentId".equals(tagName) || "segmentName"
										.equals(tagName)) && null != list)
								|| (("statusMeaning".equals(tagName) || "priorityMeaning"
										.equals(tagName)) && objectId == AppConstants.OBJECT_PROJECTS)
								|| "contactStatusName".equals(tagName) || (("contactTypeName")
								.equals(tagName) && (objectId != AppConstants.OBJECT_CONTACTS || AppUtil.checkPrivilege(objectId, "ADD_NEW_CONTACT_TYPE")))))
								 {
										isCreate = true;
								}
				//for exclude conditional attribute in create
				if(attribute != null){
				// A missing value object or isConditional flag leaves the earlier decision
				// unchanged.
				JSONObject valueObject = attribute.getValueObject();
				if(valueObject != null){
				boolean isConditional = valueObject.optBoolean("isConditional", false);
				if (isConditional) {
					isCreate = false;
				}
				}
				
				}
			}

			createItem.setVisible(isCreate);
			searchItem.setVisible(false);
			filterItem.setVisible(false);
			advancedSearchItem.setVisible(false);
		}
	}

	/**
	 * Only the create item and the home button are handled; both then fall through to the
	 * superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.action_create:
			// Create needs a super user, the SYS_ADMIN role or the taxCode tag; taxCode passes
			// regardless of role.
			DefaultConstants defaultConstants = DefaultConstants												
					.getDefaultConstantsInstance();

			List<String> mUserRoles = defaultConstants.getUserData()
					.getUserRoles();
			boolean adminPrivilege = false;
			if (null != mUserRoles && !mUserRoles.isEmpty()) {
				if (mUserRoles.contains("SYS_ADMIN")) {
					adminPrivilege = true;
				}
			}

			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			// The dependent id from this fragment's arguments is forwarded so the add-new screen
			// keeps the same context.
			String dependentId = getArguments().containsKey("dependentId") ? getArguments().getString("dependentId")
					: null;
			boolean isSuperUser = false;
			// The bundle carries this list's tag name, object id, title, analytics name and layout
			// tag to the add-new screen.
			Bundle bundle = new Bundle();
			bundle.putString("dependentId", dependentId);
			// Tax related
			bundle.putString("tagName",tagName);
			bundle.putString("analytics_screenName", anayticsName);
			bundle.putLong("objectId", objectId);
			bundle.putString("actionBarTitle", modifiedLabel);
			bundle.putString("layoutTagName", layoutTagName);
			
			// The super user flag is a string and counts only when it equals "true".
			if ("true".equals(defaultConstants.getUserData()
					.getIsSuperUser())) {
				isSuperUser = true;
			}
			if (isSuperUser || adminPrivilege || "taxCode".equals(tagName)) {
				if ("taxCode".equals(tagName)) {
					boolean isSingleTax = false, isMultiTax = false;
					bundle.putString("isFrom", isFrom);
					if (objectId == AppConstants.OBJECT_INVOICE) {
						InvoiceHelper invoiceHelper = new InvoiceHelper(
								context);
						if ("SINGLE_TAX".equals(invoiceHelper.getTaxationType())) {
							isSingleTax = true;
						} else if ("MULTI_TAX"
								.equals(invoiceHelper.getTaxationType())) {
							isMultiTax = true;
						}
					} else if (objectId == AppConstants.OBJECT_ESTIMATES) {
						EstimateHelper estimateHelper = new EstimateHelper(
								context);
						if ("SINGLE_TAX".equals(estimateHelper.getTaxationType())) {
							isSingleTax = true;
						} else if ("MULTI_TAX"
								.equals(estimateHelper.getTaxationType())) {
							isMultiTax = true;
						}
					} else if (objectId == AppConstants.OBJECT_WORKODERS) {
						WorkOrderHelper workOrderHelper = new WorkOrderHelper(
								context);
						if ("SINGLE_TAX".equals(workOrderHelper.getTaxationType())) {
							isSingleTax = true;
						} else if ("MULTI_TAX".equals(workOrderHelper.getTaxationType())) {
							isMultiTax = true;
						}
					}
					// The taxation type of the owning app selects the single or multi rate screen.
					// If it is neither, or the object is not Invoice, Estimate or Work Order,
					// nothing is added and this list stays visible.
					if (isSingleTax) {
						// Single tax
						SingleRateCreate singleRate = new SingleRateCreate();
						singleRate.initCommonOptionAddNew(tvValueField,
								ivRemove, list,vgCaseSla,sections);
						singleRate.setArguments(bundle);
						fragmentTransaction
								.add(R.id.fl_right_container, singleRate,
										"AddCommomOption").addToBackStack(
										"AddCommonOption");
					} else if (isMultiTax) {
						// Multi tax
						MultiRateCreate multiRate = new MultiRateCreate();
						multiRate.initCommonOptionAddNew(tvValueField,
								ivRemove, list,vgCaseSla,sections);
						multiRate.setArguments(bundle);
						fragmentTransaction
								.add(R.id.fl_right_container, multiRate,
										"AddCommomOption").addToBackStack(
										"AddCommonOption");
					}
					// This list is hidden only when a rate screen was added; the transaction is
					// committed in both cases.
					if (isSingleTax || isMultiTax) {
						fragmentTransaction.hide(this);
					}
					fragmentTransaction.commit();
				} else {
					// The generic add-new screen receives this list view and its adapter together
					// with the field views.
					CommonOptionAddNew mCommonOptionAddNew = new CommonOptionAddNew();
					mCommonOptionAddNew.initCommonOptionAddNew(tvValueField,
							ivRemove, list,vgCaseSla,lvOptions);
					mCommonOptionAddNew.initAdapter(adapter);
					mCommonOptionAddNew.setArguments(bundle);
					// This list is hidden, not removed, so popping the add-new screen shows it
					// again and onHiddenChanged restores the title.
					fragmentTransaction.hide(this);
					fragmentTransaction.add(R.id.fl_right_container,
							mCommonOptionAddNew, "AddCommomOption")
							.addToBackStack("AddCommonOption");
					fragmentTransaction.commit();
				}

			} else {
				// A null listener and the "addNewConfigSetting" tag mean no answer comes back to
				// onAlertResponse.
				new AlertDialogUtil().alertDialogBuilder(
						getActivity(),
						"Warning",
						getActivity().getResources().getString(
								R.string.privilege_warning),
						1, null,
						"addNewConfigSetting", 0,null);
			}
			break;
			
		// The home button behaves like the back key and closes this list.
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the screen in order: labels, sales stage or warehouse options, analytics, adapter
	 * binding by option type, quick links, then the row click listener.
	 */
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lvOptions = (ListView) view.findViewById(R.id.lv_options);
		tvNoViewsFound = (TextView) view.findViewById(R.id.tv_no_views_found);
		// Default labels come from the field label; for example "Currency" gives "No Currency
		// found." and the title "Currency". The branches below replace one or both for known tags.
		String actionLabel = "No " + modifiedLabel + " found.";
		String titleLabel = modifiedLabel;
		if ("customerCategory".equals(tagName)) {
			actionLabel = "No categories found.";
			titleLabel = "Select Category";
		} else if ("employeeRange".equals(tagName) || "employeeRangeId".equals(tagName)) {
			actionLabel = "No employees ranges found.";
			titleLabel = "Select Employee Range";
		} else if ("marketName".equals(tagName) || "marketId".equals(tagName)) {
			actionLabel = "No markets found.";
			titleLabel = "Select Market";
		} else if ("segmentName".equals(tagName) || "segmentId".equals(tagName)) {
			actionLabel = "No segments found.";
			titleLabel = "Select Segment";
		} else if ("slaName".equals(tagName)) {
			actionLabel = "No sla's found.";
			titleLabel = "Select SLA";
		}  else if ("contactTypeName".equals(tagName)) {
			titleLabel = "Select Contact Type";
		}  else if ("paymentTerm".equals(tagName)) {
			titleLabel = "Select Payment Term";
		} else if ("easyWayToContact".equals(tagName)) {
			titleLabel = "Select Best Way to Contact";
		} else if ("leadStatus".equals(tagName) || "leadStatusMeaning".equals(tagName)) {
			titleLabel = "Select Lead Status";
		} else if ("leadSource".equals(tagName)
				|| "leadSourceTypeName".equals(tagName) || "leadSourceMeaning".equals(tagName)) {
			titleLabel = "Select Lead Source";
		} else if ("leadTypeName".equals(tagName)
				|| "opportunityTypeName".equals(tagName)
				|| "caseType".equals(tagName)) {
			titleLabel = "Select Type";
		} else if ("leadRank".equals(tagName) || "leadRankMeaning".equals(tagName)) {
			titleLabel = "Select Rank";
		} else if ("industryName".equals(tagName) || "industry".equals(tagName)) {
			titleLabel = "Select Industry";
		} else if ("salesStageName".equals(tagName)) {
			titleLabel = "Select Sales Stage";
		} else if ("languageName".equals(tagName)){
			titleLabel = "Select Language";
		} else if ("caseStatus".equals(tagName)) {
			titleLabel = "Select Status";
		} else if ("casePriority".equals(tagName)) {
			titleLabel = "Select Priority";
		} else if("attendeeType".equals(tagName)){
			actionLabel = "No records found";
			titleLabel = "Select Attendee Type";
		} else if ("Quick Links".equals(tagName)) 
			actionLabel = "No quick links found.";
		  else if("objectName".equals(tagName)){
			  actionLabel = "No App found.";
			  titleLabel = "Select an app";
		 }else if("createdByName".equals(tagName) || "lastUpdatedByName".equals(tagName) || "emplyeeName".equals(tagName)){
			 actionLabel = "No Employee found.";
			  titleLabel = "Employee";
		 }
		
		// Sales stages are filtered locally when the label's dependency tag is true or the form is
		// in edit or advanced search mode; otherwise they are requested from the server.
		if ("salesStageName".equals(tagName)) {
			ViewGroup probabilityViewGrp = (ViewGroup) parentContainer
					.findViewWithTag("salesStageName~container");
			// No need to get the probability value from server in update time
			// for sales stages
			TextView tvLabel = (TextView) probabilityViewGrp
					.findViewById(R.id.tv_label);

			if ((Boolean) tvLabel.getTag(R.string.dependency_tag) || ("Edit".equals(isFrom) || "AdvancedSearch".equals(isFrom))) {
				// Keeps only stages whose id is in the shared sales stage map, taking the map's
				// DropDown and keeping list order. For example ids [A, B, C] with A and C in the
				// map give [A, C].
				if (null != list && ((List) list).size() > 0
						&& list instanceof List
						&& ((List) list).get(0) instanceof DropDown) {
					List<DropDown> salesStagesList = null;
					List<DropDown> tempSalesStagesList = (List<DropDown>) list;

					OpportunitiesHelper opportunitiesHelper = new OpportunitiesHelper(
							context);
					Map<String, DropDown> salesStagesMap = OpportunityConstants
							.getOpportunityConstantsInstance()
							.getSalesStagesMap();
					salesStagesList = new ArrayList<DropDown>();
					for (int k = 0; k < tempSalesStagesList.size(); k++) {
						DropDown dropDown = tempSalesStagesList
								.get(k);
						if (null != dropDown) {
							String id = dropDown.getId();
							if (null != id && salesStagesMap.containsKey(id)) {
								salesStagesList.add(salesStagesMap.get(id));

							}
						}
					}
					list = salesStagesList;

				}

			} else {
				// The request is asynchronous; onHttpResponse replaces the list and rebinds the
				// adapter when the reply arrives.
				getSalesStagesbyOpportunityId();
			}

		}
		if ("fromWarehouseName".equals(tagName)
				|| "toWarehouseName".equals(tagName)
				|| "fromZoneName".equals(tagName)
				|| "toZoneName".equals(tagName)
				|| "fromLocatorName".equals(tagName)
				|| "toLocatorName".equals(tagName)
				|| "zoneName".equals(tagName)
				|| "locatorName".equals(tagName)) {
			// Replaces list with the warehouse, zone or locator options before the binding code
			// below runs.
			getFromWarehouseList();
		}
		 
		
		// Prefers the app name, then the activity name, each followed by ": " and isFrom. If
		// neither lookup matches, the name stays null and Java string joining writes "null" into
		// the analytics label.
		if (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))) {
			anayticsName = commonUtil
					.getObjectToApp(String.valueOf(objectId))
					+ ": " + isFrom;
		} else if (!"".equals(commonUtil
				.getObjectToActivity(String.valueOf(objectId)))) {
			anayticsName = commonUtil.getObjectToActivity(String
					.valueOf(objectId))
					+ ": " + isFrom;
		}
		AppAnalyticsUtil.setAnalytics(anayticsName + ": " + titleLabel);
		// The title replaces the label so that onHiddenChanged and the add-new bundle use it.
		modifiedLabel = titleLabel;
		tvNoViewsFound.setText(actionLabel.trim());
		// Sets the action bar title on first display; the framework calls onHiddenChanged only
		// when the hidden state changes.
		onHiddenChanged(false);
		if (null == list) {
			lvOptions.setVisibility(View.GONE);
			tvNoViewsFound.setVisibility(View.VISIBLE);

		} else if (list instanceof String) {
			JsonListAdaper mListAdapter = null;
			try {
				JSONArray listArray = new JSONArray(list.toString());
				if (listArray.length() > 0) {
					if (null != sortOrder && !"".equals(sortOrder)
							&& !"custom".equals(sortOrder)) {
						listArray = commonUtil.sortValues(listArray, sortOrder);
					}
					// The adapter receives the value view's tag so it can check the row whose id
					// part matches the current value.
					mListAdapter = new JsonListAdaper(listArray,
							tvValueField.getTag(), lvOptions);
					lvOptions.setAdapter(mListAdapter);
					lvOptions.setVisibility(View.VISIBLE);
					tvNoViewsFound.setVisibility(View.GONE);
				} else {
					lvOptions.setVisibility(View.GONE);
					tvNoViewsFound.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				Log.d("CommonOptionList:", "onViewCreated: " + e.getMessage());
			}

		} else if (list instanceof List) {
			if (((List) list).size() > 0) {
				if (((List) list).get(0) instanceof DropDown) {
					List<DropDown> optionsList = (List<DropDown>) list;

					adapter = new ObjectListAdapter(optionsList);
					lvOptions.setAdapter(adapter);
					Object obj = tvValueField.getTag();
					if (null != obj) {
						// The current value is found by equality first. Failing that, every row
						// whose name equals the tag's name is checked.
						if (optionsList.contains(obj)) {
							int i = optionsList.indexOf(obj);
							lvOptions.setItemChecked(i, true);
						} else {
							for (int k = 0; k < optionsList.size(); k++) {
								if (obj instanceof DropDown
										&& optionsList.get(k).getName()
												.equals(((DropDown) obj).getName())) {
									lvOptions.setItemChecked(k, true);
								}
							}
						}
					}
					lvOptions.setVisibility(View.VISIBLE);
					tvNoViewsFound.setVisibility(View.GONE);
				}
			} else {
				lvOptions.setVisibility(View.GONE);
				tvNoViewsFound.setVisibility(View.VISIBLE);
			}
		}
		
		// Quick links use listArray regardless of list; a null or empty array shows the empty
		// message.
		if ("Quick Links".equals(tagName)) {
			if (null != listArray && listArray.length() > 0) {
				if (listArray instanceof JSONArray) {
					JsonListAdaper mListAdapter = new JsonListAdaper(listArray,
							 lvOptions);
					
					lvOptions.setAdapter(mListAdapter);
					lvOptions.setVisibility(View.VISIBLE);
					tvNoViewsFound.setVisibility(View.GONE);
				}
			} else {
				lvOptions.setVisibility(View.GONE);
				tvNoViewsFound.setVisibility(View.VISIBLE);
			}
		}
		// The click handler first applies tag-specific side effects, then works out a dependent
		// id, opens quick links, writes the selection into the field, and finally runs
		// app-specific tax, currency or budget updates.
		lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// The row tag set by getView is a DropDown, an "id||label" string or a quick-link
				// JSONObject, and the row text becomes the field's displayed value.
				Object obj = view.getTag();
				String dependentId = null;
				String tagString = ((TextView) view).getText().toString();
				/**
				 * Case sla select/unselect based on Priority selection
				 **/
				if ("casePriority".equals(tagName) && list instanceof List
						&& !("AdvancedSearch".equals(isFrom))) {
					List<DropDown> tempDropDownsList = (List<DropDown>) list;
					DropDown selectedPriority = tempDropDownsList.get(position);
					if (vgCaseSla != null) {
						TextView tvValue = (TextView) vgCaseSla
								.findViewById(R.id.tv_value);

						ImageView ivNext = (ImageView) vgCaseSla
								.findViewById(R.id.iv_remove);
						String dependentValue = selectedPriority.getSubject();
						dependentId = selectedPriority.getDependentId();
						TextView caseSlaTextView = (TextView) vgCaseSla
								.findViewById(R.id.tv_case_sla);
						EditText etValue = (EditText) vgCaseSla
								.findViewWithTag("slaName");
						if (null != dependentValue && !"".equals(dependentValue)
								&& (null != dependentId && !"".equals(dependentId))) {
							CasesHelper casesHelper = new CasesHelper(context,
									objectId);
							List<DropDown> dependentlist = casesHelper
									.getCasesSlaEnabledList();
							if (null != etValue) {
								etValue.setVisibility(View.GONE);
							}
							// Every entry is compared; if several match, the last one stays in the
							// SLA field.
							for (int i = 0; i < dependentlist.size(); i++) {
								if (dependentlist.get(i).getName()
										.equals(dependentValue)
										&& dependentlist.get(i).getId()
												.equals(dependentId)) {
									DropDown selectedDropDown = dependentlist
											.get(i);
									tvValue.setTag(selectedDropDown);
									tvValue.setText(selectedDropDown.getName());
									ivNext.setImageResource(R.drawable.ic_action_next_item);
									ivNext.setClickable(true);
								}
							}
						} else {
							tvValue.setText("");
							dependentId = null;
							tvValue.setTag(null);
							ivNext.setImageResource(R.drawable.ic_action_next_item);
						}
						// The priority's subject is shown in the case SLA text view, and its tag
						// becomes the clicked row's DropDown.
						if (null != caseSlaTextView) {
							caseSlaTextView.setText(selectedPriority.getSubject());
							DropDown tempSelelectedPriority = new DropDown();
							DropDown selectedPriority1 = (DropDown) obj;
							tempSelelectedPriority.setName(selectedPriority1.getSubject());
							tempSelelectedPriority.setDependentId(selectedPriority1.getDependentId());
							caseSlaTextView.setTag(obj);
							caseSlaTextView.setVisibility(View.VISIBLE);
						}
					}
				} else if ("showName".equals(tagName)
						&& "AdvancedSearch".equals(isFrom)) {
					List<DropDown> tempDropDownsList = (List<DropDown>) list;
					DropDown selectedEmployee = tempDropDownsList
							.get(position);
					// The employee picker is shown only for the employee events, tasks and call
					// log options. Nothing is changed when vgEmployee is not set.
					if (selectedEmployee != null
							&& ("An Employee's Events".equals(selectedEmployee
									.getId())
									|| "An Employee's Tasks"
											.equals(selectedEmployee.getId()) || "An Employee's Call Logs"
									.equals(selectedEmployee.getId()))
							&& null != vgEmployee) {
						vgEmployee.setVisibility(View.VISIBLE);
					} else if (null != vgEmployee) {
						vgEmployee.setVisibility(View.GONE);
					}
				}
				// For DropDown lists the dependent id becomes the selected option's id, replacing
				// any id set by the priority branch.
				if (list instanceof List) {
					List<DropDown> tempDropDownsList = (List<DropDown>) list;
					DropDown selectedDropDown = tempDropDownsList.get(position);
					dependentId = selectedDropDown.getId();
					/**
					 * On change sales stage select will change probability
					 * value.
					 */
					if ("salesStageName".equals(tagName)) {
						// The probability field follows the selected stage: it is editable only
						// when the stage is checked, and its text is the stage's type code.
						if ((vgProbability != null)
								&& !("AdvancedSearch".equals(isFrom))) {
							EditText etValue = (EditText) vgProbability
									.findViewById(R.id.et_value);
							if (!selectedDropDown.isChecked()) {
								etValue.setEnabled(false);
							} else {
								etValue.setEnabled(true);
							}
							String typeCode = selectedDropDown.getTypeCode();

							// Numeric codes are shown with two decimals in the default locale, so
							// "25" becomes "25.00" or "25,00". Empty and "." are kept as they are;
							// any other non-numeric code throws from parseDouble.
							if (!"".equals(typeCode)
									&& !".".equals(typeCode)) {
								typeCode = String.format(Locale.getDefault(),"%.2f", Double
										.parseDouble(typeCode));
							}
							etValue.setText(typeCode);
						}
					}
				} else if (list instanceof String) {
					String tempDropDownsList = (String) list;
					try {
						JSONArray listArray = new JSONArray(tempDropDownsList);
						String[] dependentIdJsonObject = listArray.optString(
								position).split("\\|\\|");
						if (dependentIdJsonObject.length > 0) {
							dependentId = dependentIdJsonObject[0];
						}
					} catch (Exception e) {
						Log.d("CommonOptionList :: ", "setOnCLickListener :: "
								+ e.getMessage());
					}

				}
				// Quick links: a Popup shows its HTML content as plain text in a dialog. A url
				// starting with "com." is treated as an app package, opened if installed and
				// otherwise offered for install. Any other url opens in the browser. This branch
				// never writes into the value field.
				if ("Quick Links".equals(tagName)) {
					 if (listArray instanceof JSONArray) {
						 try {
							JSONObject jObj = new JSONObject(obj.toString());
							String linkType = jObj.optString("linkType");
							// The list is disabled for one second so repeated taps do not open the
							// link twice.
							lvOptions.setEnabled(false);
							if ("Popup".equals(linkType)) {
								appPackage = "";
								String content = jObj.optString("content");
								if (content != null && !"".equals(content))
									content = Html.fromHtml(content).toString();
								String name = jObj.optString("name");
								new AlertDialogUtil().alertDialogBuilder(context,
										name, content, 1, CommonOptionsList.this,"install", 2,null);
							} else {
								String url = jObj.optString("url");
								if (url.startsWith("com.")) {
									boolean installed = commonUtil.isAppInstalled(
											url, context);
									if (installed) {
										commonUtil.navigateToOtherApp(url, context);
									} else {
										appPackage = url;
										new AlertDialogUtil()
												.alertDialogBuilder(
														context,
														"Info",
														"App is not installed. Do you want to install the app?",
														2,
														CommonOptionsList.this,"install", 2,null);
									}
								} else {
									commonUtil.navigateToBrowser(url, context);
								}
							}
							
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									lvOptions.setEnabled(true);

								}
							}, 1000);
						} catch (JSONException e) {
							 Log.d("CommonOptionList", "onItemClick: " + e.getMessage());
						}
                     } 
					
				}
				// for multi category
				if ("expenseCategoryName".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {

					if (null != itemizedContainer && itemizedContainer.getChildCount() > 0) {
						itemizedContainer.removeAllViews();
					}
					DropDown categoryDropDown = (DropDown) obj;
					categoryDropDown.getExpenseCategoryItems();
					categoryDropDown.getType();
					String categoryId = categoryDropDown.getId();
					categoryDropDown.getDependentId();
					String hasSubPage = categoryDropDown.getCustomMessage();
					
					CategorizedExpenses mCategorizedExpenses = new CategorizedExpenses(
							context, sectionContainer, parentContainer, itemizedContainer, isTableSection, rowId);
					mCategorizedExpenses.renderTrackingModeAttributes(categoryId, section, true);

					tvValueField.setTag(obj);
					tvValueField.setText(tagString);
					if (ivRemove.isEnabled()) {
						ivRemove.setImageResource(R.drawable.ic_action_remove);
						ivRemove.setClickable(true);
					}
					if ("Yes".equals(hasSubPage)) {
						ExpenseAttendees mExpenseAttendees = new ExpenseAttendees();
						mExpenseAttendees.initExpenseAttendees(context,
								tvValueField, "list");
						// The context is the hosting activity, which must be VelvizaHomePage for
						// the attendee screen to open.
						VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
						if(velvizaHomePage!=null){
							velvizaHomePage.switchFragment(mExpenseAttendees,
									"expenseAttendees");
						}
					} else {
						getFragmentManager().popBackStack();
					}

				} else if (!"Quick Links".equals(tagName)) {
					tvValueField.setTag(obj);
					tvValueField.setText(tagString);
					if (ivRemove.isEnabled()) {
						// For cases and extended apps, the SLA and case source fields get a
						// non-clickable next icon instead of a remove icon.
						if (("slaName".equals(tagName) || "caseSourceName".equals(tagName))
								&& (objectId == AppConstants.OBJECT_CASES
								|| AppConstants.extendedAppMap.containsKey(objectId))) {
							ivRemove.setClickable(false);
							ivRemove.setImageResource(R.drawable.ic_action_next_item);
						} else {
							ivRemove.setImageResource(R.drawable.ic_action_remove);
							ivRemove.setClickable(true);
						}
					}
					// The dependency checks run only when a dependent id was found, in this order:
					// field visibility, mandatory flags, values, then section visibility.
					if (dependentId != null) {
						DependencyUtil dependencyUtil = new DependencyUtil(context,
								parentContainer, attributeIdToTagName, attrIdToAttribute, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, false,isAdvSearch);
						dependencyUtil.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
						dependencyUtil.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
						dependencyUtil.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
						dependencyUtil.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);

					}
					getFragmentManager().popBackStack();
				}
				/* Invoice related */
				if (objectId == AppConstants.OBJECT_INVOICE) {
					InvoiceCreate mInvoiceCreate = new InvoiceCreate();
					if ("taxCode".equals(tagName)) {
						InvoiceHelper invoiceHelper = new InvoiceHelper(
								context);
						// for tax calculation
						mInvoiceCreate.taxAmountCalculation(context, sections,
								invoiceHelper.getIndexObject(), isFrom,layoutTagName);
					} else if ("currencyCode".equals(tagName)) {
						mInvoiceCreate
								.resetCurrencyFieldVal(context, sections, true);
					}
				}
				/* Estimates related */
				if (objectId == AppConstants.OBJECT_ESTIMATES) {
					EstimateCreate mEstimateCreate = new EstimateCreate();
					if ("taxCode".equals(tagName)
							&& !"AdvancedSearch".equals(isFrom)) {
						EstimateHelper estimateHelper = new EstimateHelper(
								context);
						// for tax calculation
						mEstimateCreate.taxAmountCalculation(context, sections,
								estimateHelper.getIndexObject(), isFrom);
					} else if ("currencyCode".equals(tagName)
							&& !"AdvancedSearch".equals(isFrom)) {
						mEstimateCreate
								.resetCurrencyFieldVal(context, sections, true);
					}
				}
				/* WorkOrder related */
				if (objectId == AppConstants.OBJECT_WORKODERS) {
					WorkOrderCreate mWorkOrderCreate = new WorkOrderCreate();
					if ("taxCode".equals(tagName)
							&& !"AdvancedSearch".equals(isFrom)) {
						WorkOrderHelper workOrderHelper = new WorkOrderHelper(
								context);
						// for tax calculation
						mWorkOrderCreate.taxAmountCalculation(context, sections,
								workOrderHelper.getIndexObject(), isFrom);
					} else if ("currencyCode".equals(tagName)
							&& !"AdvancedSearch".equals(isFrom)) {
						mWorkOrderCreate.resetCurrencyFieldVal(context,
								sections, true);
					}
				}
				/* Purchase order related */
				if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
					PurchaseOrderCreate mPurchaseOrderCreate = new PurchaseOrderCreate();
					if ("taxCode".equals(tagName)
							&& !"AdvancedSearch".equals(isFrom)) {
						PurchaseOrdersHelper purchaseOrdersHelper = new PurchaseOrdersHelper(
								context);
						// for tax calculation
						mPurchaseOrderCreate.taxAmountCalculation(context,
								sections, purchaseOrdersHelper.getIndexObject(),
								isFrom);
					} else if ("currencyCode".equals(tagName)
							&& !"AdvancedSearch".equals(isFrom)) {
						mPurchaseOrderCreate.resetCurrencyFieldVal(context,
								sections, true);
					}
				}
				/* Order related */
				if (objectId == AppConstants.OBJECT_ORDERS) {
					OrderCreate mOrderCreate = new OrderCreate();
					if ("taxCodeName".equals(tagName)
							&& !"AdvancedSearch".equals(isFrom)) {
						OrdersHelper ordersHelper = new OrdersHelper(context);
						// for tax calculation
						mOrderCreate.taxAmountCalculation(context, sections,
								ordersHelper.getIndexObject(), isFrom);
					} else if ("currencyCode".equals(tagName)
							&& !"AdvancedSearch".equals(isFrom)) {
						mOrderCreate.resetCurrencyFieldVal(context, sections,
								true);
					}
				}
				// In projects, choosing a billing method updates the budget section attributes
				// from the chosen text.
				if (objectId == AppConstants.OBJECT_PROJECTS
						&& "billingMethodName".equals(tagName)
						&& !"AdvancedSearch".equals(isFrom)) {
					commonUtil.setBudgetSectionAttributes(sections, tagString,
							isFrom, parentContainer);
				}
			}
		});
		// Hides any soft keyboard left open by the form.
		AppCommonUtil.hideSoftKeyboard(getActivity(), getView());
	}
	

	/**
	 * Only the "install" dialogs with a positive answer act, and only when a package name was
	 * stored. The store app is tried first; if no activity handles that intent, a web store page
	 * opens instead.
	 */
	@Override
	public void onAlertResponse(int alertType, String uniqueTag, View view) {
		if( "install".equals(uniqueTag)){
			if(alertType == DialogInterface.BUTTON_POSITIVE){
				if(appPackage != null && !"".equals(appPackage)){
					try {		
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
					} catch (ActivityNotFoundException anfe) {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
					}
				}
			}
		}
		
	}

	/**
	 * Adapter over a JSONArray. For option lists each element is an "id||label" string; for quick
	 * links each element is an object with name, linkType, url and content.
	 */
	private class JsonListAdaper extends BaseAdapter {
		private JSONArray list;
		private String tag;
		private ListView lvOptions;

		/**
		 * The value view's tag is kept as a string so its id part can be compared with each row.
		 */
		JsonListAdaper(JSONArray listArray, Object tagObj, ListView lvView) {
			list = listArray;
			lvOptions = lvView;
			if (tagObj != null)
				tag = tagObj.toString();

		}
		
		/**
		 * Quick links constructor; no selection tag is needed.
		 */
		JsonListAdaper(JSONArray listArray, ListView lvView) {
			list = listArray;
			lvOptions = lvView;

		}

		@Override
		public int getCount() {
			return list.length();
		}

		@Override
		public Object getItem(int position) {
			return list.optJSONObject(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// tagName is fixed for the fragment, so recycled views always have the layout that
			// matches the branch below.
			if (convertView == null) {
				if("Quick Links".equals(tagName))
					convertView  = LayoutInflater.from(context).inflate(
								android.R.layout.simple_list_item_1, parent, false);
				else
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_single_choice, parent, false);
			}
			if(!"Quick Links".equals(tagName)){
				String tempValue = list.optString(position);
				TextView textView = (TextView) convertView;
				String[] selectedValues = tempValue.split("\\|\\|");
				String tagValue = null, selectedValue = null;
				
				// A tag of "||" marks an empty selection and checks nothing. Otherwise a row is
				// checked when its part before "||" equals the tag's, for example row "12||Net 30"
				// with tag "12||Net 30".
				if ((this.tag != null) && !(this.tag.equals("||"))) {
					tagValue = selectedValues[0];
					String[] tagValues = this.tag.split("\\|\\|");
					selectedValue = tagValues[0];
					
				} 

				if (selectedValue != null && tagValue != null
						&& selectedValue.equals(tagValue)) {
					lvOptions.setItemChecked(position, true);
				}
				// The label shown is the part after the first "||" with HTML removed; the whole
				// string stays as the row tag so the click handler can split it.
				selectedValues = tempValue.split("\\|\\|");
				if (selectedValues.length > 0) {
					textView.setTextColor(Color.BLACK);
					textView.setText(Html.fromHtml(selectedValues[1]).toString());
				}
				convertView.setTag(tempValue);
			} else{
				// Popup links get the popup icon and black text; other links get the link icon and
				// blue text. The JSONObject becomes the row tag.
				JSONObject jObj = list.optJSONObject(position);
				TextView tvQuickLinks = (TextView) convertView;
				tvQuickLinks.setTextColor(Color.BLACK);
				tvQuickLinks.setText(Html.fromHtml(jObj.optString("name")).toString());
				String linkType=jObj.optString("linkType");
				if ("Popup".equals(linkType)) {
					tvQuickLinks.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_popup, 0, 0, 0);
					tvQuickLinks.setCompoundDrawablePadding(5);
					tvQuickLinks.setGravity(Gravity.CENTER_VERTICAL);
				} else {
					tvQuickLinks.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_links, 0, 0, 0);
					tvQuickLinks.setTextColor(getResources().getColor(R.color.blue));
					tvQuickLinks.setCompoundDrawablePadding(5);
					tvQuickLinks.setGravity(Gravity.CENTER_VERTICAL);
				}				
		
				convertView.setTag(jObj);
			}
			return convertView;
		}
	}

	/**
	 * Restores this list's title whenever it becomes visible, for example after an add-new screen
	 * that hid it is popped. Only the two known host activities are updated.
	 */
	@Override
	public void onHiddenChanged(boolean isHidden) {
		super.onHiddenChanged(isHidden);
		if (!isHidden) {
			Activity activity = (Activity) context;
			if (activity != null && activity instanceof VelvizaHomePage) {
				VelvizaHomePage velvizaHomePage = (VelvizaHomePage) activity;
				velvizaHomePage.updateActionBarDetails(modifiedLabel, null);
			} else if (activity != null && activity instanceof CommonActivities) {
				CommonActivities commonActivities = (CommonActivities) activity;
				commonActivities.updateActionBarDetails(modifiedLabel, null);
			}

		}

	}

	/**
	 * To get sales stages by opportunityId
	 */
	public void getSalesStagesbyOpportunityId() {
		DataRetrieval dataRetrieval = new DataRetrieval();
		try {
			JSONObject opportunityObj = dataRetrieval.getJsonData(parentContainer, sections, context, objectId,
							isFrom, false, tagName,"copyRow");
			// A non-empty close date is converted from the user's date format to "yyyy-MM-dd
			// HH:mm:ss" before sending.
			if (opportunityObj.has("closeDate"))  {
				String closeDateStr = opportunityObj.optString("closeDate");
				if((closeDateStr != null) && !("".equals(closeDateStr))){
				String closeDateTime = AppCommonUtil.getDateFormat(closeDateStr,DefaultConstants.getDefaultConstantsInstance().getUserData().getDateFormat(),"yyyy-MM-dd HH:mm:ss");
				opportunityObj.remove("closeDate");
				opportunityObj.put("closeDate", closeDateTime);
				}
			} 
			
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			connectionList.add(new VelvizaNameValuePair("opportunityData",
					String.valueOf(opportunityObj)));
			commonUtil.executeHttpCall(context,
					"dao/v6/opportunities?a=getSalesStagesbyOpportunityId",
					connectionList, this, "post", "getSalesStage", false);
		} catch (JSONException e) {
			Log.d("CommonOptionList ", "getSalesStagesbyOpportunityId" + e.getMessage());
		}
	}
	
	/**
	 * Chooses options by tag name. Warehouses come from the move transaction or receiving
	 * constants, depending on the object. Zones are keyed by the warehouse id selected in the
	 * matching warehouse field. Locators are keyed by the zone id selected in vgZone. Receiving's
	 * zoneName always reads the to-warehouse field. Any other tag uses the locator list.
	 */
	public void getFromWarehouseList(){
		List<DropDown> warehouseList = new ArrayList<DropDown>();
		MoveTransactionConstants moveTransactionConstants = MoveTransactionConstants.getMoveTransactionConstants();
		ReceivingConstants receivingConstants = ReceivingConstants.getReceivingConstants();
		if("fromWarehouseName".equals(tagName) || "toWarehouseName".equals(tagName)){
			// For any other object the warehouse options stay as an empty list.
			if (objectId == AppConstants.OBJECT_MOVE_TRANSACTION) {
				warehouseList = moveTransactionConstants.getWarehouseList();
			} else if (objectId == AppConstants.OBJECT_RECEIVING) {
				warehouseList = receivingConstants.getWarehouseList();
			}
		} else if ("fromZoneName".equals(tagName)
				|| "toZoneName".equals(tagName)) {
			ViewGroup whViewGrp = null;
			Map<String, List<DropDown>> zoneMap = null;
			if ("fromZoneName".equals(tagName)) {
				if (parentContainer != null)
					whViewGrp = (ViewGroup) parentContainer
							.findViewWithTag("fromWarehouseName~container");
			} else if ("toZoneName".equals(tagName)) {
				if (parentContainer != null)
					whViewGrp = (ViewGroup) parentContainer
							.findViewWithTag("toWarehouseName~container");
			}
			// Without a selected warehouse the empty list is kept; a warehouse id missing from the
			// map makes the list null, which onViewCreated shows as empty.
			if(getSelectedId(whViewGrp) != null && !"".equals(getSelectedId(whViewGrp))){
				zoneMap = moveTransactionConstants.getZoneMap();
				if (zoneMap != null)
					warehouseList = zoneMap.get(getSelectedId(whViewGrp));
			}
					
		} else if ("fromLocatorName".equals(tagName)
				|| "toLocatorName".equals(tagName)) {
			// vgZone is set only by the tag-dispatching overload for locator tags; without it, the
			// locator options stay empty.
			if(vgZone != null && getSelectedId(vgZone) != null && !"".equals(getSelectedId(vgZone))){
				Map<String, List<DropDown>> loactorMap = null;
				loactorMap = moveTransactionConstants.getLoactorMap();
				if (loactorMap != null)
					warehouseList = loactorMap.get(getSelectedId(vgZone));
			}
		} else if ("zoneName".equals(tagName)) {
			ViewGroup whViewGrp = null;
			Map<String, List<DropDown>> zoneMap = null;
			if (parentContainer != null)
				whViewGrp = (ViewGroup) parentContainer
						.findViewWithTag("toWarehouseName~container");
			if(getSelectedId(whViewGrp) != null && !"".equals(getSelectedId(whViewGrp))){
				zoneMap = receivingConstants.getZoneMap();
				if (zoneMap != null)
					warehouseList = zoneMap.get(getSelectedId(whViewGrp));
			}
		} else if ("locatorName".equals(tagName)) {
			if(vgZone != null && getSelectedId(vgZone) != null && !"".equals(getSelectedId(vgZone))){
				Map<String, List<DropDown>> loactorMap = null;
				loactorMap = receivingConstants.getLoactorMap();
				if (loactorMap != null)
					warehouseList = loactorMap.get(getSelectedId(vgZone));
			}
		} else {
			warehouseList = moveTransactionConstants.getLocatorList();
		}
		
		// The list is stored even when empty or null; the adapter is bound here only when it holds
		// DropDowns.
		list = warehouseList;
		if (null != list && ((List) list).size() > 0
				&& ((List) list).get(0) instanceof DropDown) {
			List<DropDown> optionsList = (List<DropDown>) list;
			adapter = new ObjectListAdapter(optionsList);
			lvOptions.setAdapter(adapter);
		}
	}
	
	/**
	 * Returns the id of the DropDown tagged on the group's value view. It returns null when the
	 * group or view is missing, or when the tag is not a DropDown.
	 */
	private String getSelectedId(ViewGroup viewGroup){
		String id = null;
		if(viewGroup != null){
			ViewGroup vgValue = viewGroup;
			TextView tvValue = (TextView) vgValue.findViewById(R.id.tv_value);
			if (tvValue != null) {
				if (tvValue.getTag() instanceof DropDown) {
					DropDown dependentDropDown = (DropDown) tvValue.getTag();
					if (dependentDropDown != null) {
						id = dependentDropDown.getId();
					}
				}
			}
		}
		return id;
	}

	@Override
	public void onHttpResponse(String responseData, String uniqueRequestName)
			throws JSONException, ParseException {
		// Only a non-empty sales stage reply is handled, and only while this list is visible; the
		// progress overlay is removed only on this path.
		if (null != responseData && !("".equals(responseData.trim()))
				&& !"Settings Updated".equals(responseData) && isVisible()
				&& "getSalesStage".equals(uniqueRequestName)) {

			JSONObject leadObj = new JSONObject(responseData);
			JSONArray salesStagesArray = leadObj.optJSONArray("salesStages");
			leadObj.optBoolean("canUpdateSalesStage");

			OpportunitiesHelper helper = new OpportunitiesHelper(context);
			List<DropDown> salesStagesEnabledList = helper
					.getSalesStageEnabledList();
			List<DropDown> salesStagesList =new ArrayList<DropDown>();
			// Keeps the server's order, adding each enabled stage whose id equals the reply's
			// stageId. For example a reply [s2, s1] against enabled [s1, s2, s3] gives [s2, s1].
			if (null != salesStagesArray && salesStagesArray.length() > 0) {
				for (int i = 0; i < salesStagesArray.length(); i++) {
					JSONObject activeSalesStageObj = salesStagesArray
							.getJSONObject(i);

					String stageId = activeSalesStageObj.optString("stageId");
					for (int j = 0; j < salesStagesEnabledList.size(); j++) {
						DropDown dropDown = salesStagesEnabledList
								.get(j);
						if (null != dropDown && dropDown.getId() != null && stageId.equals(dropDown.getId())) {
							salesStagesList.add(dropDown);
						}
					}
				}
			}
			list = salesStagesList;
			
			// The form's sales stage field is given the same options, so its choices match this
			// list.
			if(parentContainer != null){
				ViewGroup probabilityViewGrp = (ViewGroup)parentContainer.findViewWithTag("salesStageName~container");
				if(probabilityViewGrp != null){
					AppCommonUtil.updateSelectListValues(probabilityViewGrp, salesStagesList);
					}
			}

			// Rebinding and pre-checking follow the same rules as onViewCreated.
			if (((List) list).size() > 0) {
				if (((List) list).get(0) instanceof DropDown) {
					List<DropDown> optionsList = (List<DropDown>) list;

					adapter = new ObjectListAdapter(optionsList);
					lvOptions.setAdapter(adapter);
					Object obj = tvValueField.getTag();
					if (null != obj) {
						if (optionsList.contains(obj)) {
							int i = optionsList.indexOf(obj);
							lvOptions.setItemChecked(i, true);
						} else {
							for (int k = 0; k < optionsList.size(); k++) {
								if (obj instanceof DropDown
										&& optionsList.get(k).getName()
												.equals(((DropDown) obj).getName()))
									lvOptions.setItemChecked(k, true);
							}
						}
					}
					lvOptions.setVisibility(View.VISIBLE);
					tvNoViewsFound.setVisibility(View.GONE);
				}
			} else {
				lvOptions.setVisibility(View.GONE);
				tvNoViewsFound.setVisibility(View.VISIBLE);
			}
			ProgressOverlay.removeProgress();
		}
	}

	/**
	 * Adapter over DropDown options. Each row shows the option's name and is tagged with the
	 * DropDown itself, which the click handler and the expense category path read back.
	 */
	public class ObjectListAdapter extends BaseAdapter {

		List<DropDown> list;

		ObjectListAdapter(List<DropDown> list1) {
			list = list1;

		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_single_choice, parent, false);
			}
			// The whole DropDown is used as the row tag, so a click can store it directly as the
			// field's value.
			DropDown tempValue = list.get(position);
			TextView textView = (TextView) convertView;
			textView.setTextColor(Color.BLACK);
			textView.setText(tempValue.getName());
			convertView.setTag(tempValue);
			return convertView;
		}

	}

}
