package com.velviza.layoutgeneration;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.MoveTransaction.MoveTransactionCreate;
import com.velviza.activities.callLog.CallLogConstants;
import com.velviza.apiservicelayer.APIService;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.OnUpdateState;
import com.velviza.cases.CaseConstants;
import com.velviza.cases.CasesHelper;
import com.velviza.common.ObjectCreate;
import com.velviza.contacts.ContactsHelper;
import com.velviza.customers.CustomerConstants;
import com.velviza.customers.CustomersHelper;
import com.velviza.dbhelper.StateDBHandler;
import com.velviza.dependency.FuncAttrDependency;
import com.velviza.estimate.EstimateCreate;
import com.velviza.estimate.EstimateHelper;
import com.velviza.inventory.InventoryCreate;
import com.velviza.invoice.InvoiceCreate;
import com.velviza.invoice.InvoiceHelper;
import com.velviza.leads.LeadsHelper;
import com.velviza.opportunities.OpportunitiesHelper;
import com.velviza.orders.OrderCreate;
import com.velviza.orders.OrdersHelper;
import com.velviza.project.ProjectHelper;
import com.velviza.purchaseorders.PurchaseOrderCreate;
import com.velviza.purchaseorders.PurchaseOrdersHelper;
import com.velviza.receiving.ReceivingCreate;
import com.velviza.timesheet.TimeSheetsCreate;
import com.velviza.timesheet.TimeSheetsHelper;
import com.velviza.workorder.WorkOrderCreate;
import com.velviza.workorder.WorkOrderHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.dependency.DependencyUtil;
import com.velviza.expensereport.ExpenseReportCreate;
import org.json.JSONException;
import android.widget.AdapterView;
import android.widget.Spinner;
import com.velviza.apptivoapp.data.AppComCountry;
import java.util.Locale;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.filemanager.FileManager;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import com.velviza.apputil.FlowLayout;
import com.velviza.expensereport.ExpenseReportHelper;
import com.velviza.apputil.CommonOptionsList;
import com.velviza.expensereport.ExpenseAttendees;
import android.os.Handler;
import android.widget.ArrayAdapter;
import com.velviza.apputil.DatePicker;
import com.google.gson.internal.LinkedHashTreeMap;
import android.widget.RelativeLayout;
import com.velviza.project.ProjectCreate;
import com.velviza.calculation.StandardCalculation;
import com.velviza.apputil.AppUtil;
import com.velviza.common.NumberToWordConverter;
import com.apptivorte.editor.RTEditText;
import com.apptivorte.editor.RTManager;
import com.apptivorte.editor.RTToolbar;
import com.apptivorte.editor.api.RTApi;
import com.apptivorte.editor.api.RTMediaFactoryImpl;
import com.apptivorte.editor.api.RTProxyImpl;
import java.math.BigInteger;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.velviza.apphelper.AppComState;
import com.velviza.apptivoapp.adapters.MultiSelectDropDown;
import com.velviza.apptivoapp.data.States;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.TimePicker;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.google.gson.Gson;
import java.text.ParseException;
import com.velviza.expensereport.CategorizedExpenses;
import java.text.DecimalFormat;
import com.velviza.timesheet.LoadTasksHoursView;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Renders layouts made of tables, sections, attributes and data.
 * Handles Custom Apps, Advanced Search, Create, and Edit modes.
 */
/**
 * <p>
 *     layoutGeneration is used as a utility class which helps to generate the appropriate Layout .
 * </p>
 */
/**
 * Class LayoutGeneration is used to construct the views for each element of {@link Section} data.
 */
/**
 * Builds form fields from attribute metadata and registers each field in shared lookup maps keyed
 * by tag name or attribute id. Those maps are how later formula, reference and dependency logic
 * finds views again.
 */
/**
 * Serves as the HTTP, object-select, alert and object-reference callback for the form it builds,
 * so a single instance receives all of those events.
 */
/**
 * This class is responsible for generating the dynamic layout.
 */
/**
 * Builds form fields from Section/Attribute metadata and receives the callbacks (HTTP, selection,
 * alert, object reference) that those fields start, so the same instance must stay alive while a
 * picker fragment is open.
 */
/**
 * This class is used for generating forms based on json.
 *
 */
/**
 * <h1>LayoutGeneration</h1>
 * This class is used to inflate layout dynamically. This generates the
 * layout dynamically based on the fields object and layout file provided
 * by the user. This also includes population of the data into each view
 *
 */
/**
 * The LayoutGeneration will provide the UI elements.
 */
/**
 * LayoutGeneration having all the methods related to dynamic layout
 * generation and creation of drop down and text boxes.
 * The screen layout generation and view generation are done in this program.
 */

// Builds the section views for create and edit screens, including inner sections and
// table sections, and holds the shared state used by those builders.
public class LayoutGeneration implements OnHttpResponse, OnObjectSelect,
		OnAlertResponse, OnObjectReference {
	protected Context context;
	protected long objectId;
	private OnUpdateState onUpdateStateCallBack;
	public List<Section> sections;
	private String actionType;
	private LinearLayout itemizedContainer;
	/**
	 * Static, so the page container last set by a picker click is shared by every instance; it is
	 * overwritten each time a search-select value container is tapped.
	 */
	private static ViewGroup optionPageContainer;
	protected APIService apiService;
	private boolean isCheckBoxTouch;
	private boolean isRadioTouch;
	private boolean isSwitchField;
	private String itemId;
	private String marketId;
	private ObjectCreate objectCreate;
	private List<DropDown> optionAddressTypes;
	private List<DropDown> optionEmailTypes;
	private FragmentManager optionFragmentManager;
	private boolean optionIsCustomApp;
	private String optionIsFrom;
	private List<DropDown> optionPhoneTypes;
	private Section optionSection;
	private LinearLayout optionSectionContainer;
	private String optionTagName;
	private String supplierData;
	private String tableIsFrom;
	private MessageLogger logger = MessageLogger.getLoggerInstance();
	private StateDBHandler stateDB = null;

	/**
	 * Instance of AppCommonUtil.
	 */
	// Commonly used object for many methods.
	protected AppCommonUtil commonUtil;

	private ViewGroup container = null;

	private boolean isContactSyncEnabled = false;

	protected LinearLayout dualPaneContainer = null;
	/**
	 * An instance of DataPopulation.
	 */
	private DataPopulation dataPopulation = null;
	private LayoutGeneration optionLayoutGeneration = null;
	/**
	 * Variable to have TagName of createFragment.
	 */
	// Check whether the time sheet create is from project
	private String createTagName = null;
	private String invoiceRowId = null;
	// Time sheet index object
	private JSONObject indexObject = null;
	/**
	 * An instance of InvoiceCreate.
	 */
	private InvoiceCreate invoiceCreate = null;
	/**
	 * An instance of EstimateCreate.
	 */
	private EstimateCreate estimateCreate = null;
	/**
	 * An instance of OrderCreate.
	 */
	private OrderCreate orderCreate = null;
	private MoveTransactionCreate moveTransactionCreate = null;
	private ReceivingCreate receivingCreate = null;
	private InventoryCreate inventoryCreate = null;
	/**
	 * An instance of PurchaseOrderCreate.
	 */
	private PurchaseOrderCreate purchaseOrderCreate = null;
	/**
	 * An instance of WorkOrderCreate.
	 */
	private WorkOrderCreate workOrderCreate = null;
	private OrdersHelper ordersHelper = null;
	int count = -1;

	/**
	 * Instance of Object customerConstants.
	 */
	private CustomerConstants customerConstants;
	public static Map<String, View> attributeToView;
	protected Map<String, JSONObject> tagNameToFormulaObject;
	protected List<String> drivingFormulaAttributes;
	protected Map<String, List<String>> tagNameToFormulaList;
	/**
	 * Maps a field's attributeId to the distinct values recorded for it. formToWords reads and
	 * writes it without a null check, so it must be set before that method runs.
	 */
	protected Map<String,List<String>> tagNametoWordsList;
	/**
	 * Maps each recorded value to the form it was given in. A value shared by two fields keeps
	 * only the form written last.
	 */
	protected Map<String,String>wordCase;
	public Map<String, Attribute> tagNameToAttribute;
	protected Map<String, JSONObject> tagNameToDateObject;
	protected Map<String, List<String>> tagNameToDateList;
	protected List<String> drivingDateAttributes;
	protected FuncAttrDependency functionalDependency;
	private InvoiceHelper invoiceHelper;
	private EstimateHelper estimateHelper;
	private TimeSheetsCreate timeSheetsCreate;
	private OpportunitiesHelper opportunitiesHelper;
	private ContactsHelper contactsHelper;
	private CustomersHelper customersHelper;
	private LeadsHelper leadsHelper;
	private WorkOrderHelper workOrderHelper;
	private PurchaseOrdersHelper purchaseOrdersHelper;
	private TimeSheetsHelper timeSheetHelper;
	// Default constants
	private DefaultConstants defaultConstants;
	private CallLogConstants callLogConstants;
	private CasesHelper caseHelper;
	private CaseConstants caseConstants;
	private ProjectHelper projectHelper;
	
	/**
	 * Used to store Attribute References so any attribute can be easily found.
	 */
	// Attributes by attribute id
	public Map<String, Attribute> attrIdToAttribute;
	/**
	 * Contain attributeId as key and json object as value.
	 */
	// To display the values for respective tagName.
	/*
	 * (Note for Attribute ID ) --attributes_id -> JSON{"containertagname"
	 * --> tagName~"container" , "tagtype"-->original tagType}
	 */
	public Map<String, JSONObject> attributeIdToTagName;
	/**
	 * Contain attributeId as key and visible criteria array as value.
	 */
	public Map<String, JSONArray> attrIdToVisibleCriteriaArray;
	/**
	 * Contain attributeId as key and mandatory criteria array as value.
	 */
	public Map<String, JSONArray> attrIdToMandatoryCriteriaArray;
	/**
	 * Contain attributeId as key and value criteria array as value.
	 */
	public Map<String, JSONArray> attrIdToValueCriteriaArray;
	/**
	 * Contain drivingAttrId as key and json array as value.
	 */
	public Map<String, JSONArray> drivingAttrIdToAttrId;
	/**
	 * Contain drivingAttrId as key and driven value attribute ids as value.
	 */
	// Contains the conditional attributes with their dependent attribute's ids.
	public Map<String, JSONArray> drivingAttrIdToValueAttrId;
	/**
	 * Contain reference app field.
	 */
	/*
	 * tagName of a reference field -> its reference object
	 */
	public Map<String, JSONObject> referenceAppField;
	/**
	 * Contain driving reference appfield.
	 */
	public List<String> drivingReferenceTagName;
	/**
	 * Contain currency map dependency list.
	 */
	protected Map<String, List<String>> currencyMapDependency;
	/**
	 * Contain sectionId as key and visible criteria array as value.
	 */
	public Map<String, JSONArray> sectionIdToVisibleCriteriaArray;

	/**
	 * LayoutGeneration constructor.
	 * 
	 * @param context
	 * @param onUpdateStateCallBack
	 * @param objectId
	 * @param sections
	 * @param actionType
	 */
	public LayoutGeneration(Context context,
			OnUpdateState onUpdateStateCallBack, long objectId,
			List<Section> sections, String actionType) {
		this.context = context;
		this.onUpdateStateCallBack = onUpdateStateCallBack;
		this.objectId = objectId;
		this.sections = sections;
		this.actionType = actionType;
		this.stateDB = new StateDBHandler();
		commonUtil = new AppCommonUtil(context);
		dataPopulation = new DataPopulation(onUpdateStateCallBack, objectId);
		customerConstants = CustomerConstants.getCustomerConstantsInstance();
		// attributeToView is static, so it is shared by every instance. For AddContact and
		// AddCustomer the existing map is kept rather than replaced, so views registered by the
		// screen that opened them stay reachable; for any other action type a new instance
		// discards all earlier entries.
		if (!"AddContact".equals(actionType)
				&& !"AddCustomer".equals(actionType)) {
			attributeToView = new HashMap<String, View>();
		}
		tagNameToFormulaObject = new HashMap<String, JSONObject>();
		drivingFormulaAttributes = new ArrayList<String>();
		tagNameToFormulaList = new HashMap<String, List<String>>();
		tagNametoWordsList=new HashMap<String, List<String>>();
		wordCase=new HashMap<String,String>();
		
		tagNameToAttribute = new HashMap<String, Attribute>();
		tagNameToDateObject = new HashMap<String, JSONObject>();
		tagNameToDateList = new HashMap<String, List<String>>();
		drivingDateAttributes = new ArrayList<String>();
		
		//Adding instance of FuncAttrDependency.
		functionalDependency = new FuncAttrDependency(context);
		invoiceHelper = new InvoiceHelper(context);
		estimateHelper = new EstimateHelper(context);
		timeSheetsCreate = new TimeSheetsCreate();
		opportunitiesHelper = new OpportunitiesHelper(context);
		contactsHelper= new ContactsHelper(context);
		customersHelper = new CustomersHelper(context);
		leadsHelper = new LeadsHelper(context);
		workOrderHelper= new WorkOrderHelper(context);
		purchaseOrdersHelper = new PurchaseOrdersHelper(context);
		timeSheetHelper = new TimeSheetsHelper(context);
		ordersHelper = new OrdersHelper(context);
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		callLogConstants = CallLogConstants.getCallLogConstantsInstance();
		caseHelper = new CasesHelper(context,objectId);
		caseConstants = CaseConstants.getInstance(objectId);
		projectHelper=new ProjectHelper(context);
		
		attrIdToAttribute = new HashMap<String, Attribute>();
		attributeIdToTagName = new HashMap<String, JSONObject>();
		attrIdToVisibleCriteriaArray = new HashMap<String, JSONArray>();
		attrIdToMandatoryCriteriaArray = new HashMap<String, JSONArray>();
		attrIdToValueCriteriaArray = new HashMap<String, JSONArray>();
		drivingAttrIdToAttrId = new HashMap<String, JSONArray>();
		drivingAttrIdToValueAttrId = new HashMap<String, JSONArray>();
		referenceAppField = new HashMap<String, JSONObject>();
		drivingReferenceTagName = new ArrayList<String>();
		currencyMapDependency = new HashMap<String, List<String>>();
		sectionIdToVisibleCriteriaArray = new HashMap<String, JSONArray>();
	}

	/**
	 * Set the contact sync status.
	 */
	public void setContactSyncEnabled(boolean isEnabled) {
		this.isContactSyncEnabled = isEnabled;
	}

	/**
	 * Method to set the objectCreate.
	 */
	public void setObjectCreate(ObjectCreate objectCreate) {
		this.objectCreate = objectCreate;
		// Only the first matching type is stored from the passed object. The order matters only if
		// one of these classes extends another, since the more general check would then win.
		if (objectCreate instanceof InvoiceCreate) {
			this.invoiceCreate = (InvoiceCreate) objectCreate;
		} else if (objectCreate instanceof WorkOrderCreate) {
			this.workOrderCreate = (WorkOrderCreate) objectCreate;
		} else if (objectCreate instanceof EstimateCreate) {
			estimateCreate = (EstimateCreate) objectCreate;
		} else if (objectCreate instanceof OrderCreate) {
			this.orderCreate = (OrderCreate) objectCreate;
		} else if (objectCreate instanceof MoveTransactionCreate) {
			this.moveTransactionCreate = (MoveTransactionCreate) objectCreate;
		} else if (objectCreate instanceof InventoryCreate) {
			this.inventoryCreate = (InventoryCreate) objectCreate;
		} else if (objectCreate instanceof PurchaseOrderCreate) {
			this.purchaseOrderCreate = (PurchaseOrderCreate) objectCreate;
		} else if (objectCreate instanceof ReceivingCreate) {
			this.receivingCreate = (ReceivingCreate) objectCreate;
		}
		// Every create helper except receivingCreate is filled with a fresh default instance when
		// it was not set, so later code can call them without a null check. Fields set by an
		// earlier call are kept, because they are only replaced when still null.
		if(invoiceCreate == null){
		invoiceCreate = new InvoiceCreate();
		}
		if(workOrderCreate == null){
			workOrderCreate= new WorkOrderCreate();
		}
		if(estimateCreate == null){
			estimateCreate = new EstimateCreate();
		}
		if(orderCreate==null){
			orderCreate = new OrderCreate();
		}
		if(moveTransactionCreate == null){
			moveTransactionCreate = new MoveTransactionCreate();
		}
		if(inventoryCreate == null){
			inventoryCreate = new InventoryCreate();
		}
		if(purchaseOrderCreate == null){
			purchaseOrderCreate = new PurchaseOrderCreate();
		}
	}
	
	/**
	 * Renders a section with its attributes and adds it to the page container.
	 */
	public View renderCreateLayout(LayoutGeneration layoutGeneration,Section section,
			ViewGroup pageContainer,FragmentManager supportFragmentManager,List<DropDown> addressTypes,
			List<DropDown> emailTypes,List<DropDown> phoneTypes,String optionIsFrom,boolean isCustomApp,String tagName,
			LinearLayout container){
		itemizedContainer = container;
		String isSectionEnabled = section.getIsEnabled();
		View totalView = null;
			// optionPageContainer is static, so rendering any section here also changes the page
			// container seen by every other LayoutGeneration instance.
			this.optionPageContainer = pageContainer;
			this.createTagName = tagName;
			this.optionIsFrom = optionIsFrom;
			tableIsFrom = commonUtil.changeTableIsFrom(optionIsFrom);
			if("true".equals(isSectionEnabled)){
				String sectionId =section.getId();
				String sectionTitle = section.getLabel();
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.section_header, pageContainer,false);
				view.setTag(sectionId+"~section");
				LinearLayout sectionContainer = (LinearLayout)view.findViewById(R.id.sectionContainer);
				sectionContainer.setBackgroundColor(section.getColor());
				sectionContainer.setTag(sectionId);
				TextView sectionLabel = (TextView)view.findViewById(R.id.section_label);
				sectionLabel.setTag(sectionId+"~sectionLabel");
				/**
				 * Display the section title when title Enable is true.
				 */
				if("true".equals(section.isTitleEnable())){
					sectionLabel.setText(Html.fromHtml(sectionTitle));
				}
				
				boolean isFollowUp = commonUtil.isAllowFollowUpEdit(optionIsFrom, objectId, section.getType());
				sectionContainer.setVisibility(View.VISIBLE);
				section.setSectionContainer(sectionContainer);
				List<Attribute> sectionAttributes = section.getAttributes();
				/**
				 * Render the section attributes when attribute list size greater than zero.
				 */
				if(sectionAttributes != null && sectionAttributes.size() > 0){
					// Table sections use the table renderer unless the tag is New_Expense,
					// follow-up editing is not allowed, or the section is timesheets_task_hours. A
					// disallowed follow-up skips the table entirely, and the timesheet section is
					// handled separately further down.
					if("table".equals(section.getSectionType())
							&& !"New_Expense".equals(tagName)
							&& isFollowUp && !"timesheets_task_hours".equals(sectionId)){
						totalView = renderCreateTableAttribute(layoutGeneration,context,pageContainer,section.getId(),section.getAttributes(),sectionContainer,supportFragmentManager,addressTypes,emailTypes,
								phoneTypes,
								optionIsFrom,isCustomApp,section,view,false,tagName);
						// The container tag is replaced after rendering, so any lookup by the
						// plain section id during rendering still finds the container. Afterwards
						// it is only reachable under the "~container" suffix.
						sectionContainer.setTag(sectionId+"~container");
					} else{
						// When follow-up editing is not allowed, a non-table section renders no
						// attributes. It can still be added below if something else gave the
						// container children.
						if(isFollowUp){
							totalView = renderCreateSectionAttribute(layoutGeneration,context,pageContainer,section.getId(),sectionAttributes,sectionContainer,
									supportFragmentManager,addressTypes,emailTypes,phoneTypes,optionIsFrom,isCustomApp,null,section,false);
							// For New_Expense, an itemized container is appended after the
							// section's own attributes, and the inner sections are rendered into
							// sectionContainer after it. The order of children is therefore
							// attributes, itemized container, then inner sections.
							if(tagName!=null && "New_Expense".equals(tagName)){
								itemizedContainer = new LinearLayout(context);
								itemizedContainer.setOrientation(LinearLayout.VERTICAL);
								itemizedContainer.setTag(sectionId+"~itemizedConatiner");
								sectionContainer.addView(itemizedContainer);
								List<Section> sectionList = section.getInnerSections();
								if(sectionList != null && sectionList.size() > 0){
									for(int i=0;i<sectionList.size();i++){
										Section innerSection = sectionList.get(i);
										// Inner sections are forced to a white background whatever
										// color the layout defines.
										innerSection.setColor(Color.WHITE);
										boolean editPrivilege = innerSection.isEditPrivilege();
										boolean viewPrivilege = innerSection.isViewPrivilege();
										boolean createPrivilege = innerSection.isCreatePrivilege();
										// In create mode an inner section needs create privilege.
										// In Edit or AdvancedSearch mode, edit or view privilege
										// is enough. A disabled inner section is always skipped.
										if(("true".equals(innerSection.getIsEnabled())) && ((!"Edit".equals(optionIsFrom) && !"AdvancedSearch".equals(optionIsFrom) && createPrivilege)
												|| (("AdvancedSearch".equals(optionIsFrom) || "Edit".equals(optionIsFrom)) && (editPrivilege || viewPrivilege)))){
											renderInnerSection(layoutGeneration, sectionContainer, innerSection, pageContainer,
													supportFragmentManager, addressTypes, emailTypes, phoneTypes, optionIsFrom,
													isCustomApp, tagName, null);
										}
									}
								}
							}else if("AdvancedSearch".equals(optionIsFrom) && "table".equals(section.getSectionType())){
								List<Section> sectionList = section.getInnerSections();
								if(sectionList != null && sectionList.size() > 0){
									for(int i=0;i<sectionList.size();i++){
										Section innerSection = sectionList.get(i);
										innerSection.setColor(Color.WHITE);
										List<Attribute> innerSectionAttributes = innerSection.getAttributes();
										if(innerSectionAttributes != null && innerSectionAttributes.size() > 0){
											totalView = renderCreateSectionAttribute(layoutGeneration,context,pageContainer,innerSection.getId(),innerSectionAttributes,sectionContainer,
													supportFragmentManager,addressTypes,emailTypes,phoneTypes,optionIsFrom,isCustomApp,null,innerSection,false);
										}
									}
								}
							}
						}
					}
				}
				// The timesheet task-hours section is rendered here for timesheets no matter what
				// its attribute list or follow-up flag is. When it runs, it overrides any
				// totalView set above.
				if(objectId == AppConstants.OBJECT_TIMESHEETS && "timesheets_task_hours".equals(sectionId)){
					totalView = renderTimeSheetTableAttribute(context,pageContainer,sectionContainer,view,tagName,optionIsFrom);
				}
				// A section with no rendered children is not attached, so empty sections take no
				// space. Its visibility data is still set on the detached view.
				if(sectionContainer.getChildCount() > 0){
					pageContainer.addView(view);
				}
				setSectionVisibilityData(section, view,optionIsFrom,section.getVisibleObject());
			}
			// Returns null when the section is disabled or nothing was rendered that produces a
			// total view.
			return totalView;
	}

	/**
	 * Sets the market id.
	 * @param marketId
	 */
	public void setMarketId(String marketId){
		this.marketId = marketId;
	}

	/**
	 * Renders an inner section and adds it to the parent section container.
	 */
	private void renderInnerSection(LayoutGeneration layoutGeneration, LinearLayout parentContainer, Section section,
			ViewGroup pageContainer, FragmentManager supportFragmentManager, List<DropDown> addressTypes,
			List<DropDown> emailTypes, List<DropDown> phoneTypes, String optionIsFrom, boolean isCustomApp,
			String tagName, String tagSuffix){
		if("true".equals(section.getIsEnabled())){
			String sectionId = section.getId();
			String sectionTitle = section.getLabel();
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.section_header, parentContainer, false);
			view.setTag(sectionId+"~section");
			LinearLayout sectionContainer = (LinearLayout)view.findViewById(R.id.sectionContainer);
			sectionContainer.setBackgroundColor(section.getColor());
			// A non-empty suffix makes the container tag unique, for example "sec1~row2", so
			// repeated copies of the same inner section can be told apart. With a null or empty
			// suffix the plain section id is used.
			if(tagSuffix != null && !"".equals(tagSuffix)){
				sectionContainer.setTag(sectionId+"~"+tagSuffix);
			} else{
				sectionContainer.setTag(sectionId);
			}
			TextView sectionLabel = (TextView)view.findViewById(R.id.section_label);
			sectionLabel.setTag(sectionId+"~sectionLabel");
			if("true".equals(section.isTitleEnable())){
				sectionLabel.setText(Html.fromHtml(sectionTitle));
			}
			sectionContainer.setVisibility(View.VISIBLE);
			section.setSectionContainer(sectionContainer);
			List<Attribute> sectionAttributes = section.getAttributes();
			if(sectionAttributes != null && sectionAttributes.size() > 0){
				// Inner table sections become tables only for expense reports with a tag name
				// other than New_Expense. In every other case they fall back to a plain attribute
				// list that carries the suffix.
				if("table".equals(section.getSectionType()) && tagName != null && !"New_Expense".equals(tagName)
						&& objectId == AppConstants.OBJECT_EXPENSE_REPORT.longValue()){
					renderCreateTableAttribute(layoutGeneration,context,pageContainer,section.getId(),section.getAttributes(),
							sectionContainer,supportFragmentManager,addressTypes,emailTypes,phoneTypes,
							optionIsFrom,isCustomApp,section,view,false,tagName);
					sectionContainer.setTag(sectionId+"~container");
				} else{
					renderCreateSectionAttribute(layoutGeneration,context,pageContainer,section.getId(),sectionAttributes,
							sectionContainer,supportFragmentManager,addressTypes,emailTypes,phoneTypes,optionIsFrom,
							isCustomApp,tagSuffix,section,true);
				}
			}
			// As with top-level sections, the view is attached to the parent only if rendering
			// produced children.
			if(sectionContainer.getChildCount() > 0){
				parentContainer.addView(view);
			}
			setSectionVisibilityData(section, view, optionIsFrom, section.getVisibleObject());
		}
	}


    /**
     * Builds one row of a table section and adds it to sectionContainer. The row gets a unique tag
     * made from a random number, and every row-level action (copy, delete, add note) finds its row
     * by that tag. The return value is the view that renderCreateSectionAttribute produced. It
     * stays null when the field-rendering branch is skipped.
     */
    public View renderCreateTableAttribute(final LayoutGeneration layoutGeneration, final Context context, final ViewGroup pageContainer, final String sectionId, List<Attribute> attributes, final LinearLayout sectionContainer, final FragmentManager fragmentManager, final List<DropDown> optionAddressTypes, final List<DropDown> optionPhoneTypes, final List<DropDown> optionEmailTypes, final String isFrom, final boolean isCustomApp, final Section section, final View sectionView, boolean showOptionMenus, final String tagName) {
        View childView = null;
        // The random suffix keeps the tags of sibling rows distinct. findViewWithTag on
        // pageContainer returns the first match, so two rows sharing a tag would make delete or
        // copy act on the wrong row.
        String tagNameOfTable = "velviza_table_attribute_row" + commonUtil.getRandomNumber();
        LinearLayout tableRowlayout = new LinearLayout(context);
        tableRowlayout.setOrientation(LinearLayout.VERTICAL);
        JSONArray actions = section.getActions();
        // Fields and inner sections are rendered when option menus are requested, or when neither
        // isFrom nor tableIsFrom marks a create flow. A null tableIsFrom counts as a create flow.
        // In that case nothing is rendered unless showOptionMenus is true.
        if (showOptionMenus || !("Create".equals(isFrom) || tableIsFrom == null || "Create".equals(tableIsFrom))) {
            childView = renderCreateSectionAttribute(layoutGeneration, context, pageContainer, section.getId(), attributes, tableRowlayout, fragmentManager, optionAddressTypes, optionPhoneTypes, optionEmailTypes, isFrom, isCustomApp, tagNameOfTable, section, true);
            itemizedContainer = new LinearLayout(context);
            itemizedContainer.setOrientation(LinearLayout.VERTICAL);
            // CopyRow receives this container, and this tag lets it be found again under the row.
            // The suffix is spelled "itemizedConatiner", so any lookup must use that exact
            // spelling.
            itemizedContainer.setTag(tagNameOfTable + "~itemizedConatiner");
            tableRowlayout.addView(itemizedContainer);
            List<Section> innerSections = section.getInnerSections();
            if (null != innerSections && innerSections.size() > 0) {
                Section innerSection;
                for (int s = 0; s < innerSections.size(); s++) {
                    innerSection = innerSections.get(s);
                    String innerSectionId = innerSection.getId();
                    boolean isSectionEditable = innerSection.isEditPrivilege();
                    boolean isSectionViewable = innerSection.isViewPrivilege();
                    boolean isSectionCreatable = innerSection.isCreatePrivilege();
                    // An inner section is drawn only if it is enabled and the user has the
                    // matching privilege. Edit and AdvancedSearch need edit or view rights, and
                    // every other mode needs create rights.
                    if ("true".equals(innerSection.getIsEnabled()) && (("Edit".equals(isFrom) || "AdvancedSearch".equals(isFrom)) ? (isSectionEditable || isSectionViewable) : isSectionCreatable)) {
                        // For estimates and orders, the supplier section has its own rule. Every
                        // other inner section follows the general rule below, which skips the BOM
                        // line section.
                        if (objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_ORDERS) {
                            if ("supplier_information_section".equals(innerSectionId)) {
                                // The supplier section always appears for orders. For estimates it
                                // appears in Create or EstimateConvert when supplier item price is
                                // "Y", and in Edit when that flag is "Y" or the indexed object has
                                // the supplier section enabled.
                                if (("Y".equals(estimateHelper.showSupplierItemPrice()) && ("Create".equals(isFrom) || "EstimateConvert".equals(isFrom))) || ("Edit".equals(isFrom) && ("Y".equals(estimateHelper.showSupplierItemPrice()) || commonUtil.supplierSectionEnabled(estimateHelper.getIndexObject()))) || objectId == AppConstants.OBJECT_ORDERS) {

                                    renderInnerSection(layoutGeneration, tableRowlayout, innerSection, pageContainer, fragmentManager, optionAddressTypes, optionPhoneTypes, optionEmailTypes, isFrom, isCustomApp, tagName, tagNameOfTable);
                                    // In Edit mode, a section the user may view but not edit is
                                    // rendered first and then has its fields disabled. The lookup
                                    // relies on the "~section" tag that renderInnerSection gives
                                    // the section, and it is skipped if that tag is not found.
                                    if ("Edit".equals(isFrom) && !isSectionEditable) {
                                        ViewGroup sectionContainer1 = (ViewGroup) tableRowlayout.findViewWithTag(innerSectionId + "~section");
                                        if (sectionContainer1 != null) {
                                            commonUtil.disableSectionFields(sectionContainer1);
                                        }
                                    }
                                }
                            } else {
                                if (!"bom_item_line_section".equals(innerSectionId)) {
                                    renderInnerSection(layoutGeneration, tableRowlayout, innerSection, pageContainer, fragmentManager, optionAddressTypes, optionPhoneTypes, optionEmailTypes, isFrom, isCustomApp, tagName, tagNameOfTable);
                                    if ("Edit".equals(isFrom) && !isSectionEditable) {
                                        ViewGroup sectionContainer1 = (ViewGroup) tableRowlayout.findViewWithTag(innerSectionId + "~section");
                                        if (sectionContainer1 != null) {
                                            commonUtil.disableSectionFields(sectionContainer1);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (!"bom_item_line_section".equals(innerSectionId)) {
                                renderInnerSection(layoutGeneration, tableRowlayout, innerSection, pageContainer, fragmentManager, optionAddressTypes, optionPhoneTypes, optionEmailTypes, isFrom, isCustomApp, tagName, tagNameOfTable);
                                if ("Edit".equals(isFrom) && !isSectionEditable) {
                                    ViewGroup sectionContainer1 = (ViewGroup) tableRowlayout.findViewWithTag(innerSectionId + "~section");
                                    if (sectionContainer1 != null) {
                                        commonUtil.disableSectionFields(sectionContainer1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            boolean isEnable = true;
            // Once an invoice has at least one item line, the shipping-and-handling field is
            // shown. The delete handler hides it again when the last row goes.
            if ("item_line_section".equals(sectionId) && objectId == AppConstants.OBJECT_INVOICE) {
                ViewGroup shippingContainer = (ViewGroup) pageContainer.findViewWithTag("shippingAndHandling~container");
                if (shippingContainer != null) {
                    shippingContainer.setVisibility(View.VISIBLE);
                }
            }
            // In Advanced Search on a custom section, the row's note area is shown only if the
            // ADD_NOTE action is enabled. If the actions contain no ADD_NOTE entry, isEnable stays
            // true and the note is shown.
            if ("AdvancedSearch".equals(isFrom) && "Custom".equals(section.getType())) {
                if (actions != null && actions.length() > 0) {
                    for (int action = 0; action < actions.length(); action++) {
                        JSONObject actionObject;
                        try {
                            actionObject = actions.getJSONObject(action);
                            String actionId = actionObject.optString("id");
                            boolean isActionEnabled = actionObject.optBoolean("isEnabled");

                            if ("ADD_NOTE".equals(actionId)) {
                                isEnable = isActionEnabled;
                                // Only the first ADD_NOTE entry counts.
                                break;
                            }
                        } catch (JSONException e) {
                            Log.d("layoutGeneration", "setTableActions: " + e.getMessage());
                        }
                    }
                }
                for (int row = 0; row < tableRowlayout.getChildCount(); row++) {
                    View rowView = tableRowlayout.getChildAt(row);
                    // Only the first child whose tag starts with "row_note_" is revealed.
                    // getTag().toString() throws if a LinearLayout child has no tag.
                    if (rowView instanceof LinearLayout && rowView.getTag().toString().startsWith("row_note_") && isEnable) {
                        rowView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

        }
        // Row option links are added outside Advanced Search and never for the approval history
        // section. All three links start hidden except Delete, and setTableActions then decides
        // which ones appear.
        if (!"AdvancedSearch".equals(isFrom) && showOptionMenus && !"approvalHistory".equals(sectionId)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View tableOptions = inflater.inflate(R.layout.table_options_view, sectionContainer, false);
            TextView tvAddNote;
            TextView tvCopyRow = (TextView) tableOptions.findViewById(R.id.tv_copyRow);
            final TextView tvRemoveRow;
            View copyRowSeparator = tableOptions.findViewById(R.id.copy_row_separator);

            final View noteRowSeparator;
            tvCopyRow.setText("Copy");
            // Each link carries the row tag, so its click handler can find this row in
            // pageContainer.
            tvCopyRow.setTag(tagNameOfTable);
            tvCopyRow.setVisibility(View.GONE);
            copyRowSeparator.setVisibility(View.GONE);
            tvRemoveRow = (TextView) tableOptions.findViewById(R.id.tv_removeRow);
            tvRemoveRow.setText("Delete");
            tvRemoveRow.setTag(tagNameOfTable);
            tvRemoveRow.setVisibility(View.VISIBLE);
            tvAddNote = (TextView) tableOptions.findViewById(R.id.tv_addNote);
            noteRowSeparator = tableOptions.findViewById(R.id.note_row_separator);
            tvAddNote.setText("Add Note");
            tvAddNote.setTag(tagNameOfTable);
            tvAddNote.setVisibility(View.GONE);
            noteRowSeparator.setVisibility(View.GONE);
            LinearLayout tableContanierLayout = (LinearLayout) tableOptions.findViewById(R.id.ll_tableContainer);
            tableContanierLayout.setTag(sectionId + "~container");
            tableRowlayout.addView(tableContanierLayout);

            setTableActions(objectId, actions, tvAddNote, tvCopyRow, tvRemoveRow, isFrom, null, null, copyRowSeparator, noteRowSeparator, sectionId);
            tvRemoveRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deleting a row clears its inputs, calls deleteItemId with the row tag, and
                    // then removes the row from sectionContainer.
                    Object removeRowTag = tvRemoveRow.getTag();

                    if (removeRowTag != null && removeRowTag instanceof String) {
                        LinearLayout removeRowLayout = (LinearLayout) pageContainer.findViewWithTag(removeRowTag);
                        commonUtil.clearEditTextData(removeRowLayout);
                        deleteItemId(removeRowTag.toString());
                        sectionContainer.removeView(removeRowLayout);
                    }
                    if (objectId == AppConstants.OBJECT_INVOICE) {
                        // This checks whether the deleted row was the last item line. Creating an
                        // invoice through "Create_Invoice" keeps one extra child in the container,
                        // so "empty" means one child there and zero children everywhere else. For
                        // example, after deleting the only item in Edit mode the count is 0, so
                        // the shipping field is zeroed and hidden and any applied promotion code
                        // is released.
                        boolean rowCount = "Create".equals(isFrom) && "Create_Invoice".equals(tagName) && sectionContainer.getChildCount() == 1 || !"Create".equals(isFrom) && sectionContainer.getChildCount() == 0;
                        if (rowCount && "item_line_section".equals(sectionId)) {
                            ViewGroup shippingContainer = (ViewGroup) pageContainer.findViewWithTag("shippingAndHandling~container");
                            ViewGroup promotionContainer = (ViewGroup) pageContainer.findViewWithTag("promotionCode~container");
                            if (shippingContainer != null) {
                                EditText shippingAndHandling = (EditText) shippingContainer.findViewById(R.id.et_value);
                                if (shippingAndHandling != null) {
                                    shippingAndHandling.setText("0");
                                }
                                shippingContainer.setVisibility(View.GONE);
                            }
                            if (promotionContainer != null) {
                                Button applyCode = (Button) promotionContainer.findViewById(R.id.apply_action);
                                EditText promotionCode = (EditText) promotionContainer.findViewById(R.id.et_value);
                                // A promotion counts as applied when its button reads "Remove".
                                // Resetting the button to "Apply", clearing the code and setting
                                // the tag to "0" unlocks the field for new input.
                                if ("Remove".equals(applyCode.getText().toString())) {
                                    promotionCode.setEnabled(true);
                                    applyCode.setText("Apply");
                                    promotionCode.setText("");
                                    promotionCode.setTag("0");
                                }
                            }
                        }
                        // Invoice credit fields are recalculated after every delete, not only
                        // after the last one.
                        invoiceCreate.resetCreditField(context, pageContainer, sections, isFrom);
                    }
                    if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                        // Expense totals are recomputed after a row is removed.
                        new ExpenseReportCreate().expenseCalculations(pageContainer, section);

                    }

                    if (objectId == AppConstants.OBJECT_ORDERS) {
                        // This uses the same last-row test as invoices, except that in Create mode
                        // one child always means empty, whatever the tagName. The shipping fee is
                        // set to "0" but its container stays visible.
                        boolean sectionRowCountCondition = "Create".equals(isFrom) && sectionContainer.getChildCount() == 1 || !"Create".equals(isFrom) && sectionContainer.getChildCount() == 0;
                        if ((sectionRowCountCondition) && "order_line_section".equals(sectionId)) {
                            ViewGroup shippingFeeContainer = (ViewGroup) pageContainer.findViewWithTag("shippingHandlingFee~container");
                            ViewGroup promotionCodeContainer = (ViewGroup) pageContainer.findViewWithTag("promotionCode~container");
                            if (shippingFeeContainer != null) {
                                EditText shippingAndHandlingFeeValue = (EditText) shippingFeeContainer.findViewById(R.id.et_value);
                                if (shippingAndHandlingFeeValue != null) {
                                    shippingAndHandlingFeeValue.setText("0");
                                }
                            }
                            if (promotionCodeContainer != null) {
                                Button applyCode = (Button) promotionCodeContainer.findViewById(R.id.apply_action);
                                EditText promotionCode = (EditText) promotionCodeContainer.findViewById(R.id.et_value);
                                if ("Remove".equals(applyCode.getText().toString())) {
                                    promotionCode.setEnabled(true);
                                    applyCode.setText("Apply");
                                    promotionCode.setText("");
                                    promotionCode.setTag("0");
                                }
                            }
                        }
                        // Order amount fields are recalculated after every delete.
                        orderCreate.resetAmountFields(context, sections, isFrom);
                    }
                }
            });

            tvAddNote.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object addNoteTag = tvAddNote.getTag();
                    if (addNoteTag != null && addNoteTag instanceof String) {

                        LinearLayout addNoteLayout = (LinearLayout) pageContainer.findViewWithTag(addNoteTag);
                        if (null != addNoteLayout) {
                            for (int noteCount = 0; noteCount < addNoteLayout.getChildCount(); noteCount++) {
                                View noteView = addNoteLayout.getChildAt(noteCount);

                                Object noteTagName = noteView.getTag();
                                if (noteTagName != null && noteTagName instanceof String) {
                                    String noteTagString = (String) noteTagName;
                                    // The note views are recognised by tag substrings. A child
                                    // whose tag contains one of these markers has its visibility
                                    // toggled, so repeated clicks show and hide it.
                                    if (noteTagString.contains("expenseNote") || noteTagString.contains("itemNote")
                                            || noteTagString.contains("serviceNote") || noteTagString.contains("projectNote")
                                            || noteTagString.contains("milestoneNote") || noteTagString.contains("row_note_details")
                                            || noteTagString.contains("rowNote")) {
                                        // The lookup uses the same tag that was just matched, so
                                        // it returns the first view in the row with that tag. That
                                        // may be the child itself.
                                        ViewGroup noteContainer = (ViewGroup) addNoteLayout.findViewWithTag(noteTagName);
                                        if (noteContainer.getVisibility() == View.GONE) {
                                            noteContainer.setVisibility(View.VISIBLE);
                                        } else {
                                            noteContainer.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

            final LinearLayout rowLayout = tableRowlayout;
            tvCopyRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Copying first appends a new empty row. Then it reads the data of the
                        // whole section and lets CopyRow fill the new row from the source row
                        // identified by LineNumberTag.
                        renderAddNewRow(layoutGeneration, context, pageContainer, section.getAttributes(), fragmentManager, sectionContainer, optionAddressTypes, optionPhoneTypes, optionEmailTypes, null, isFrom, isCustomApp, section, tagName);
                    } catch (JSONException e) {
                        Log.d("LayoutGeneration", e.getMessage());
                    }
                    Object LineNumberTag = tvCopyRow.getTag();
                    if (LineNumberTag != null && LineNumberTag instanceof String) {
                        List<Section> sectionList = new ArrayList<Section>();
                        sectionList.add(section);
                        JSONObject sectionData = null;
                        DataRetrieval dataRetrieval = new DataRetrieval();
                        try {
                            // "copyRow" tells DataRetrieval to collect the section's values for
                            // copying. If it fails, the new empty row remains and nothing is
                            // filled in.
                            sectionData = dataRetrieval.getJsonData(pageContainer, sectionList, context, objectId, isFrom, false, createTagName, "copyRow");
                        } catch (JSONException e) {
                            Log.d("LayoutGeneration", "renderCreateTableAttribute" + e.getLocalizedMessage());
                        }
                        if (sectionData != null) {
                            CopyRow copyRows = new CopyRow(context, objectId, section, sectionId, sectionData, pageContainer, sectionContainer, LineNumberTag, itemizedContainer, dataPopulation, layoutGeneration, rowLayout, tagName, optionPhoneTypes, optionEmailTypes, isFrom);
                            copyRows.populateCopyRow();
                        }
                    }
                }
            });
        }
        String ISFROM = isFrom;
        // The section header's add and search icons apply to the section as a whole. They start
        // hidden, and setTableActions decides whether they appear.
        if (sectionView != null && !"AdvancedSearch".equals(ISFROM) && !"approvalHistory".equals(sectionId)) {
            ImageView sectionEdit = (ImageView) sectionView.findViewById(R.id.section_edit);
            sectionEdit.setImageResource(R.drawable.ic_action_new);
            sectionEdit.setVisibility(View.GONE);
            ImageView sectionSearch = (ImageView) sectionView.findViewById(R.id.section_search);
            sectionSearch.setImageResource(R.drawable.ic_action_search);
            sectionSearch.setColorFilter(R.color.black_semi_transparent);
            sectionSearch.setVisibility(View.GONE);
            setTableActions(objectId, actions, null, null, null, ISFROM, sectionEdit, sectionSearch, null, null, sectionId);
            sectionEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        renderAddNewRow(layoutGeneration, context, pageContainer, section.getAttributes(), fragmentManager, sectionContainer, optionAddressTypes, optionPhoneTypes, optionEmailTypes, null, isFrom, isCustomApp, section, tagName);
                        // After a row is added from the header, the visibility, mandatory and
                        // value criteria are applied again so that dependency rules also cover the
                        // new row's fields.
                        DependencyUtil dependencyUtil = new DependencyUtil(context, pageContainer, attributeIdToTagName, attrIdToAttribute, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, false, isFrom);
                        dependencyUtil.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
                        dependencyUtil.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
                        dependencyUtil.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
                        dependencyUtil.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);
                    } catch (JSONException e) {
                        Log.d("LayoutGeneration", e.getMessage());
                    }
                }
            });
            sectionSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (commonUtil.isConnectingToInternet()) {
                        CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                        // The screen name and empty-result message default to expense selection.
                        // Invoices override the message for timesheet search.
                        String tag = "Expense Reports : " + isFrom;
                        String notFoundMsg = "Select Expense";
                        boolean search = true;
                        Bundle args = new Bundle();
                        if (objectId == AppConstants.OBJECT_INVOICE) {
                            // This reads the static optionPageContainer, which a previous search
                            // click set. It is only assigned further down, so on the very first
                            // click it may still be null.
                            ViewGroup customerDisplayContainer = (ViewGroup) optionPageContainer.findViewWithTag("customerName~container");
                            String customerId = null;
                            TextView customerDisplayName = (TextView) customerDisplayContainer.findViewById(R.id.tv_value);
                            if (customerDisplayName != null && customerDisplayName.getTag() != null && customerDisplayName.getTag() instanceof DropDown) {
                                DropDown selectedValue = (DropDown) customerDisplayName.getTag();
                                customerId = selectedValue.getId();
                            }
                            // Timesheets can only be searched once a customer is selected
                            if (customerId != null && !"".equals(customerId)) {
                                args.putString("dependentObjectRefId", customerId);
                            } else {
                                search = false;
                            }
                            commonSearchSelect.setObjectList(getTimeSheetList(section));
                            notFoundMsg = "Select TimeSheet";
                        }
                        commonSearchSelect.initCommonSearchSelect(LayoutGeneration.this, notFoundMsg, false);
                        VelvizaHomePage homePage = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, v);
                        // The current row context is stored in fields so that the selection
                        // callback can build rows after the search screen returns. sections is
                        // replaced by a list holding only this section, and that affects later
                        // calls that read sections.
                        optionPageContainer = pageContainer;
                        optionSection = section;
                        LayoutGeneration.this.optionAddressTypes = optionAddressTypes;
                        LayoutGeneration.this.optionEmailTypes = optionEmailTypes;
                        optionFragmentManager = fragmentManager;
                        optionIsFrom = isFrom;
                        LayoutGeneration.this.optionPhoneTypes = optionPhoneTypes;
                        optionTagName = tagName;
                        optionSectionContainer = sectionContainer;
                        optionIsCustomApp = isCustomApp;
                        sections = new ArrayList<Section>();
                        sections.add(section);
                        optionLayoutGeneration = layoutGeneration;
                        args.putString("analytics_screenName", tag);
                        commonSearchSelect.setArguments(args);
                        if (search) {
                            // The fragment tag combines objectId with "_CommonSearchSelect".
                            homePage.switchFragment(commonSearchSelect, String.valueOf(objectId) + "_CommonSearchSelect");
                        }

                    } else {
                        commonUtil.showConfirmation(v);
                    }
                }
            });
        }

        // The row tag is set before the row is added, so the option handlers can find the row by
        // tag once it is attached.
        tableRowlayout.setTag(tagNameOfTable);
        sectionContainer.addView(tableRowlayout);
        // With tagName "emptyRow", the row is built and then every row in the container is
        // removed, which leaves the section empty.
        if ("emptyRow".equals(tagName)) {
            sectionContainer.removeAllViews();
        }
        // Outside Advanced Search, the currency fields of the matching create helper are reset
        // after each row is added. This uses the create helper for the object type, and that
        // helper must be set for the branch that applies.
        if (!"AdvancedSearch".equals(isFrom)) {
            if (objectId == AppConstants.OBJECT_INVOICE) {
                invoiceCreate.resetCurrencyFieldVal(context, sections, false);
            } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                estimateCreate.resetCurrencyFieldVal(context, sections, false);
            } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                workOrderCreate.resetCurrencyFieldVal(context, sections, false);
            } else if (objectId == AppConstants.OBJECT_ORDERS) {
                orderCreate.resetCurrencyFieldVal(context, sections, false);
            } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                purchaseOrderCreate.resetCurrencyFieldVal(context, sections, false);
            }
        }
        return childView;
    }



	/**
	 * Chooses one of two layouts. With all three text labels present, the note, copy and delete
	 * links are driven. Otherwise, with both images present, the add-row icons are driven. An
	 * action missing from the array stays visible by default.
	 */
	private void setTableActions(long objectId, JSONArray actionArray,
			TextView addNoteLabel, TextView copyRowLabel,
			TextView deleteRowLabel, String isFrom, ImageView addRow,
			ImageView expenseAddRow, View copySeparator, View notesSeparator,
			String sectionId) {
		boolean addActions = false;
		boolean addActionsForImage = false;
		boolean isDelete = false, isCopy = false, isNotes = false, isAddRow = false;
		if (addNoteLabel != null && copyRowLabel != null && deleteRowLabel != null) {
			addActions = true;
		} else if (addRow != null && expenseAddRow != null) {
			addActionsForImage = true;
		}
		if (actionArray != null && actionArray.length() > 0) {
			for (int actionCount = 0; actionCount < actionArray.length(); actionCount++) {
				String actionId = "";
				String actionlabel = "";
				boolean isBuiltIn = true;
				JSONObject visibility = null;
				try {
					JSONObject actionObj = actionArray.getJSONObject(actionCount);
					actionId = actionObj.optString("id");
					actionlabel = actionObj.optString("label");
					// The action's "isEnabled" flag is read into isBuiltIn. When it is false,
					// updateTableAction hides the control.
					isBuiltIn = actionObj.optBoolean("isEnabled");
					visibility = actionObj.optJSONObject("visibility");
					if ("COPY_ROW".equals(actionId)) {
						updateTableAction(copyRowLabel, isBuiltIn, visibility, actionlabel, isFrom, null, null, false, false, copySeparator, null, sectionId);
						// Copy tracks the enabled flag, while delete, notes and add-row only
						// record that the action was listed. So a disabled copy still counts as
						// absent when the separator is settled below.
						isCopy = isBuiltIn;
					} else if ("DELETE_ROW".equals(actionId)) {
						updateTableAction(deleteRowLabel, isBuiltIn, visibility, actionlabel, isFrom, null, null, false, false, null, null, sectionId);
						isDelete = true;
					} else if ("ADD_NOTE".equals(actionId)) {
						updateTableAction(addNoteLabel, isBuiltIn, visibility, actionlabel, isFrom, null, null, false, false, null, notesSeparator, sectionId);
						isNotes = true;
					} else if ("ADD_ROW".equals(actionId)) {
						updateTableAction(null, isBuiltIn, visibility, actionlabel, isFrom, addRow, expenseAddRow, true, false, null, null, sectionId);
						isAddRow = true;
					} else if ("SEARCH_ACTION".equals(actionId)) {
						updateTableAction(null, isBuiltIn, visibility, actionlabel, isFrom, addRow, expenseAddRow, false, true, null, null, sectionId);
					}
					// Separators are reset on every pass. Their final state is settled after the
					// loop, so this per-item update is not the last word.
					if (addActions) {
						notesSeparator.setVisibility(View.VISIBLE);
						if (isCopy) {
							copySeparator.setVisibility(View.VISIBLE);
						} else {
							copySeparator.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					Log.d("layoutGeneration", "setTableActions: " + e.getMessage());
				}
			}
			if (addActions) {
				if (isCopy) {
					copySeparator.setVisibility(View.VISIBLE);
				} else {
					copySeparator.setVisibility(View.GONE);
				}
				// An action absent from the array keeps the default and is shown. Listing it with
				// isEnabled false is the only way to hide it.
				if (!isNotes) {
					addNoteLabel.setVisibility(View.VISIBLE);
					notesSeparator.setVisibility(View.VISIBLE);
				}
				if (!isDelete) {
					deleteRowLabel.setVisibility(View.VISIBLE);
				}
			}
			if (addActionsForImage && !isAddRow) {
				addRow.setVisibility(View.VISIBLE);
			}
		} else {
			// With no action list at all, the defaults are notes and delete shown, copy hidden,
			// and only the plain add-row icon shown.
			if (addActions) {
				notesSeparator.setVisibility(View.VISIBLE);
				copySeparator.setVisibility(View.GONE);
				addNoteLabel.setVisibility(View.VISIBLE);
				deleteRowLabel.setVisibility(View.VISIBLE);
			} else if (addActionsForImage) {
				addRow.setVisibility(View.VISIBLE);
				expenseAddRow.setVisibility(View.GONE);
				// The second icon is only offered on the expense report's expense_detail_section.
				if (objectId == AppConstants.OBJECT_EXPENSE_REPORT
						&& "expense_detail_section".equals(sectionId)) {
					expenseAddRow.setVisibility(View.VISIBLE);
				}
			}
		}
		// Runs last, so for an invoice's timesheet_line_section it overrides everything above. The
		// second icon is shown and the plain add-row is hidden.
		if (addActionsForImage && objectId == AppConstants.OBJECT_INVOICE
				&& sectionId != null && "timesheet_line_section".equals(sectionId)) {
			expenseAddRow.setVisibility(View.VISIBLE);
			addRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies one table action to whichever control is passed, either a text label or an image.
	 * Conversion and duplicate flows ignore the visibility rule and show the action whenever it is
	 * enabled. Other flows follow the rule's id against isFrom.
	 */
	private void updateTableAction(TextView textViewAction,
			boolean isBuiltIn, JSONObject visibility, String label, String isFrom,
			ImageView imageAction, ImageView expenseImageAction,
			boolean isImageAction, boolean isSearch, View copyRowSeparator,
			View addNoteSeparator, String sectionId) {
		if (isBuiltIn) {
			// The visibility rule is only consulted outside the conversion and duplicate flows
			// listed here.
			if (visibility != null
					&& !"InvoiceConvert".equals(isFrom)
					&& !"EstimateConvert".equals(isFrom)
					&& !"InvoiceConvertEstimate".equals(isFrom)
					&& !"InvoiceConvertWorkOrder".equals(isFrom)
					&& !"WorkOrderConvert".equals(isFrom)
					&& !"CaseConvert".equals(isFrom)
					&& !"OrderConvertOpp".equals(isFrom)
					&& !"OrderConvert".equals(isFrom)
					&& !"Duplicate".equals(isFrom)
					&& !"timeheetToInvoice".equals(isFrom)
					&& !"InvoiceFromProject".equals(isFrom)
					&& !"ProjectConvert".equals(isFrom)
					) {
				String visibilityId = visibility.optString("id");
				if ("CREATE".equals(visibilityId)) {
					// A table opened from a create screen counts as Create even when isFrom says
					// otherwise.
					if ("Create".equals(isFrom)
							|| (tableIsFrom != null && "Create".equals(tableIsFrom))) {
						if (isImageAction && imageAction != null) {
							imageAction.setVisibility(View.VISIBLE);
						} else if (textViewAction != null) {
							textViewAction.setVisibility(View.VISIBLE);
							textViewAction.setText(label);
							separatorVisibility(copyRowSeparator, addNoteSeparator);
						}
						// The search icon lives in expenseImageAction and is only shown for the
						// expense_detail_section of an expense report.
						if (isSearch && expenseImageAction != null
								&& objectId == AppConstants.OBJECT_EXPENSE_REPORT
								&& "expense_detail_section".equals(sectionId)) {
							expenseImageAction.setVisibility(View.VISIBLE);
						}
					}
				} else if ("EDIT".equals(visibilityId)) {
					if ("Edit".equals(isFrom)) {
						if (isImageAction && imageAction != null) {
							imageAction.setVisibility(View.VISIBLE);
						} else if (textViewAction != null) {
							textViewAction.setVisibility(View.VISIBLE);
							textViewAction.setText(label);
							separatorVisibility(copyRowSeparator, addNoteSeparator);
						}
						if (isSearch && expenseImageAction != null
								&& objectId == AppConstants.OBJECT_EXPENSE_REPORT
								&& "expense_detail_section".equals(sectionId)) {
							expenseImageAction.setVisibility(View.VISIBLE);
						}
					}
				} else if ("CREATE_EDIT".equals(visibilityId)) {
					if ("Create".equals(isFrom)
							|| "Edit".equals(isFrom)
							|| (tableIsFrom != null && "Create".equals(tableIsFrom))) {
						if (isImageAction && imageAction != null) {
							imageAction.setVisibility(View.VISIBLE);
						} else if (textViewAction != null) {
							textViewAction.setVisibility(View.VISIBLE);
							textViewAction.setText(label);
							separatorVisibility(copyRowSeparator, addNoteSeparator);
						}
						if (isSearch && expenseImageAction != null
								&& objectId == AppConstants.OBJECT_EXPENSE_REPORT
								&& "expense_detail_section".equals(sectionId)) {
							expenseImageAction.setVisibility(View.VISIBLE);
						}
					}
				} else if ("CREATE_VIEW_EDIT".equals(visibilityId)) {
					if ("Create".equals(isFrom)
							|| "Edit".equals(isFrom)
							|| (tableIsFrom != null && "Create".equals(tableIsFrom))) {
						if (isImageAction && imageAction != null) {
							imageAction.setVisibility(View.VISIBLE);
						} else if (textViewAction != null) {
							textViewAction.setVisibility(View.VISIBLE);
							textViewAction.setText(label);
							separatorVisibility(copyRowSeparator, addNoteSeparator);
						}
						if (isSearch && expenseImageAction != null
								&& objectId == AppConstants.OBJECT_EXPENSE_REPORT
								&& "expense_detail_section".equals(sectionId)) {
							expenseImageAction.setVisibility(View.VISIBLE);
						}

					}
				} else if ("VIEW".equals(visibilityId)) {
					if ("Create".equals(isFrom)
							|| "Edit".equals(isFrom)
							|| (tableIsFrom != null && "Create".equals(tableIsFrom))) {
						if (isImageAction && imageAction != null) {
							imageAction.setVisibility(View.VISIBLE);
						} else if (textViewAction != null) {
							textViewAction.setVisibility(View.VISIBLE);
							textViewAction.setText(label);
							separatorVisibility(copyRowSeparator, addNoteSeparator);
						}
						if (isSearch && expenseImageAction != null
								&& objectId == AppConstants.OBJECT_EXPENSE_REPORT
								&& "expense_detail_section".equals(sectionId)) {
							expenseImageAction.setVisibility(View.VISIBLE);
						}

					}
				}
			} else {
				// Reached when there is no visibility rule or the flow is a conversion.
				// LeadCustomConvert is listed only here, so when it has a visibility rule it goes
				// through the rule branch above instead.
				if ("Create".equals(isFrom)
						|| "Edit".equals(isFrom)
						|| (tableIsFrom != null && "Create".equals(tableIsFrom))
						|| "InvoiceConvert".equals(isFrom)
						|| "EstimateConvert".equals(isFrom)
						|| "InvoiceConvertEstimate".equals(isFrom)
						|| "InvoiceConvertWorkOrder".equals(isFrom)
						|| "WorkOrderConvert".equals(isFrom)
						|| "CaseConvert".equals(isFrom)
						|| "OrderConvertOpp".equals(isFrom)
						|| "OrderConvert".equals(isFrom)
						|| "Duplicate".equals(isFrom)
						|| "timeheetToInvoice".equals(isFrom)
						|| "InvoiceFromProject".equals(isFrom)
						|| "LeadCustomConvert".equals(isFrom)
						|| "ProjectConvert".equals(isFrom)) {
					if (isImageAction && imageAction != null) {
						imageAction.setVisibility(View.VISIBLE);
					} else if (textViewAction != null) {
						textViewAction.setVisibility(View.VISIBLE);
						textViewAction.setText(label);
						separatorVisibility(copyRowSeparator, addNoteSeparator);
					}
					if (isSearch && expenseImageAction != null
							&& objectId == AppConstants.OBJECT_EXPENSE_REPORT
							&& "expense_detail_section".equals(sectionId)) {
						expenseImageAction.setVisibility(View.VISIBLE);
					}
				}
			}

		} else {
			// A disabled action is hidden whatever its visibility rule says.
			if (isSearch && expenseImageAction != null) {
				expenseImageAction.setVisibility(View.GONE);
			}
			if (isImageAction && imageAction != null) {
				imageAction.setVisibility(View.GONE);
			}
			if (textViewAction != null) {
				textViewAction.setVisibility(View.GONE);
			}
		}
	}


	// Shows the second separator when given, otherwise the first one.
	private void separatorVisibility(View copyRowSeparator,
			View addNoteSeparator) {
		// Each caller passes at most one separator, so only one is ever shown.
		if (addNoteSeparator != null) {
			addNoteSeparator.setVisibility(View.VISIBLE);
		} else if (copyRowSeparator != null) {
			copyRowSeparator.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renders every attribute of a section into linearLayout. It returns the last plain address
	 * container added, or null when the section has none.
	 */
	public View renderCreateSectionAttribute(final LayoutGeneration layoutGeneration,
			Context context, ViewGroup viewGroup, String sectionName,
			List<Attribute> attributes, LinearLayout linearLayout,
			FragmentManager fragmentManager, List<DropDown> dropDowns,
			List<DropDown> searchDropDowns, List<DropDown> summaryDropDowns,
			final String isFrom, boolean isCustomApp, final String sectionId, Section section, boolean isSearchTable){
		// Reset per section so a container from an earlier section is not reused.
		dualPaneContainer = null;
		int count = attributes.size();
		View addressView = null ;
		for (int i = 0; i < count; i++) {
			Attribute attribute = attributes.get(i);
			if (attribute.isAddressAttribute()) {
				// Invoice, estimate and work order billing/shipping/service addresses are shown as a spinner outside advanced search
				if ((objectId != AppConstants.OBJECT_INVOICE && objectId != AppConstants.OBJECT_ESTIMATES
						&& objectId != AppConstants.OBJECT_WORKODERS)
						|| ((!"billing_address_attr_id".equals(attribute.getAttributeId()) || !"Billing Address".equals(attribute.getAddressGroupName()))
						&& (!"shipping_address_attr_id".equals(attribute.getAttributeId()) || !"Shipping Address".equals(attribute.getAddressGroupName()))
						&& (!"service_location_attr_id".equals(attribute.getAddressAttributeId())
						|| !"service Location Address".equals(attribute.getAddressGroupName())))
						|| "AdvancedSearch".equals(isFrom)) {
					final List<Attribute> dataAttributes = attribute.getAddressData();
					final LinearLayout addressContainer = new LinearLayout(context);
					addressContainer.setOrientation(LinearLayout.VERTICAL);
					Attribute attributeValue = dataAttributes.get(0);
					String attributeId = attribute.getAddressAttributeId();
					// For orders, the container tag comes from the first address field rather than
					// the group attribute.
					if (objectId == AppConstants.OBJECT_ORDERS) {
						attributeId = attributeValue.getAddressAttributeId();
					}
					addressContainer.setTag(attributeId);
					if (dataAttributes.size() > 0) {
						Attribute attributevalue = dataAttributes.get(0);
						boolean isEnabled = createFieldPrivilege(attributevalue.getCreatePrivilege(), isFrom);
						boolean isAllowEdit = isAllowEdit(attributevalue, isFrom);
						boolean isAdvancedPrivilegeEnabled = advancedSearchFieldPrivilegeEnabling(attributevalue, isFrom, true);
						if (isEnabled && isAllowEdit	&& isAdvancedPrivilegeEnabled) {
							final String attributedAddressid = attributeValue.getAddressAttributeId();
							boolean addAddress = "table".equals(section.getSectionType());
							final List<Attribute> addressAttributes = dataAttributes;
							// Address fields are only built when create privilege, edit permission
							// and the advanced-search privilege all allow it. Otherwise nothing is
							// added for this attribute.
							getSectionAddressField(layoutGeneration, dataAttributes, attributedAddressid, fragmentManager, viewGroup , addressContainer, dropDowns, isFrom, isCustomApp ,addAddress, section);
							if ("address_section_attr_id".equals(attributeValue.getAddressAttributeId())) {
								View contactView = LayoutInflater.from(context).inflate(R.layout.view_contact_label, (ViewGroup) linearLayout,false);
								final TextView label = (TextView) contactView.findViewById(R.id.tv_label);
								final View contactSeparator = contactView.findViewById(R.id.separator);
								final LinearLayout llContainer = (LinearLayout) contactView.findViewById(R.id.ll_contactContainer);
								// Inserted before the template's last child, so that child stays
								// at the end. This relies on the inflated container having at
								// least one child, since index -1 would throw.
								llContainer.addView(addressContainer, (llContainer.getChildCount() - 1));
								attribute.setAttributeView(contactView);
								llContainer.setTag("address_section~container");
								// Advanced search hides the "Add Address" link and its separator
								// but still renders the fields.
								if ("AdvancedSearch".equals(isFrom)) {
									label.setVisibility(View.GONE);
									contactSeparator.setVisibility(View.GONE);
								}
								label.setText("Add Address");
								label.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										try {
											// The random suffix gives each added address block its
											// own id, so repeated taps do not collide.
											String addMoreAttributeId = "addMoreAttributeId" + commonUtil.getRandomNumber();
											renderAddNewAddress(layoutGeneration,
													context, addMoreAttributeId, llContainer,
													addressAttributes, fragmentManager, linearLayout,
													dropDowns, null, isFrom, isCustomApp);
										} catch (JSONException e) {
											Log.d("LayoutGeneration", e.getMessage());
										}
									}
								});
								linearLayout.addView(llContainer);
							} else {
								attribute.setAttributeView(addressContainer);
								linearLayout.addView(addressContainer);
								addressView = addressContainer;
							}
						}
					}
				} else {
					// Invoice, estimate and work order billing, shipping and service addresses
					// become a spinner outside advanced search.
					attribute.setIsVisible(true);
					linearLayout.addView(getSectionSpinnerField(attribute, isFrom, sectionId, isSearchTable));
				}
			} else {
				renderAttributeToPage(layoutGeneration, i, count, attribute, viewGroup, fragmentManager, linearLayout, false, false, searchDropDowns, summaryDropDowns, isFrom, isCustomApp, sectionId, isSearchTable, section);
			}
			// Search-table views are registered under "sectionId_attributeId". The map is static,
			// so it is shared across instances and a repeated key overwrites the earlier view.
			if (isSearchTable && sectionId != null) {
				attribute.setId(sectionId + "_" + attribute.getAttributeId());
				if (attributeToView == null) {
					attributeToView = new HashMap<>();
				}
				attributeToView.put(sectionId + "_" + attribute.getAttributeId(), attribute.getAttributeView());
			}
		}
		return addressView;
	}

	public View renderAddNewRow(LayoutGeneration layoutGeneration, Context context, ViewGroup viewGroup, List<Attribute> attributes, FragmentManager fragmentManager,
								LinearLayout linearLayout, List<DropDown> dropDowns, List<DropDown> searchDropDowns, List<DropDown> summaryDropDowns, final String isFrom, String isCustomApp, boolean isSearchTable,
								Section section, String id) throws JSONException {

		// "emptyRow" marks a blank row and is passed on as an empty id.
		if ("emptyRow".equals(id)) {
			id = "";
		}
		// Builds the row from the section's own attributes. The attributes argument is not used
		// here.
		return renderCreateTableAttribute(layoutGeneration, context, viewGroup, section.getId(), section.getAttributes(), linearLayout, fragmentManager, dropDowns,
				searchDropDowns, summaryDropDowns, isCustomApp, isSearchTable, section, null, true, id);

	}



	/**
	 * Follow-up date and description are only available for cases, expense reports, timesheets and
	 * extended apps, and there only in AdvancedSearch or Edit. Any other attribute is always
	 * available. && binds tighter than ||, which gives exactly this grouping.
	 */
	public boolean isFollowUpDetailsAvailable(String isFrom, long objectId,
			String attributeId) {

		if (objectId == AppConstants.OBJECT_CASES
				|| objectId == AppConstants.OBJECT_EXPENSE_REPORT
				|| objectId == AppConstants.OBJECT_TIMESHEETS
				|| AppConstants.extendedAppMap.containsKey(objectId)) {
			if (("AdvancedSearch".equals(isFrom) || "Edit".equals(isFrom))
					&& ("followUpDate".equals(attributeId) || "followUpDescription"
							.equals(attributeId))
					|| ((!"followUpDate".equals(attributeId) && !"followUpDescription".equals(attributeId)))) {
				return true;
			}
		} else if (!"followUpDate".equals(attributeId) && !"followUpDescription".equals(attributeId)) {
			return true;
		}
		return false;
	}


    /**
     * <p>
     *  Generates the field layout for the given attribute, based on its tag types and the current screen,
     *  and adds it to the parent container.
     * </p>
     * @param layoutGeneration LayoutGeneration instance passed on to the select field.
     * @param spinnerIndex not used here.
     * @param columnNumber not used here.
     * @param attribute Attribute object of the field to be rendered.
     * @param pageContainer ViewGroup type of pageContainer passed on to the field builders.
     * @param fragmentManager FragmentManager type used to call Custom date picker.
     * @param parentContainer ViewGroup type where the generated layout is added.
     * @param useSpinner boolean type to generate the spinner layout.
     * @param isDualPane not used here.
     * @param leftSideDropDown List of left side parent drop down of Type DropDown.
     * @param leftSideBuddyDropDown List of left side child drop down of Type DropDown.
     * @param screen Contains the page generation processes(View, Edit, Create Etc).
     * @param isEdited not used here.
     * @param fieldId Contains the unique FieldId which is used to identify the field.
     * @param isSpinnerField flag passed on to the field builders.
     * @param editSection  Section object of the field.
     */
	protected void renderAttributeToPage(LayoutGeneration layoutGeneration, int spinnerIndex, int columnNumber, Attribute attribute, ViewGroup pageContainer,
	                           FragmentManager fragmentManager, ViewGroup parentContainer,
	                           boolean useSpinner, boolean isDualPane, List<DropDown> leftSideDropDown,
	                           List<DropDown> leftSideBuddyDropDown, String screen, boolean isEdited, String fieldId,
	                           boolean isSpinnerField, Section editSection) {
		// Only the first Right decides the field kind; an attribute with a null or empty right
		// list adds nothing to the parent container.
		List<Attribute.Right> rightList = attribute.getRightData();

		if (rightList != null && rightList.size() > 0) {
			Attribute.Right clearFirstRight = rightList.get(0);
			ViewGroup newLayout = null;
			String clearFirstRightTagType = clearFirstRight.getTagType();
			String clearFirstRightTagName = clearFirstRight.getTagName();
            // account fields of these objects are not rendered here
            boolean isSkippedField = false;

            // Account fields are skipped for contacts, customers, leads, opportunities and any
            // custom app id.
            if("account".equals(clearFirstRightTagType)) {
                isSkippedField = objectId == AppConstants.OBJECT_CONTACTS || objectId == AppConstants.OBJECT_CUSTOMERS ||
                    objectId == AppConstants.OBJECT_LEADS ||
                    objectId == AppConstants.OBJECT_OPPORTUNITIES ||
                    AppConstants.customAppMap.containsKey(objectId);
            }
            if (("reference".equals(clearFirstRightTagType) || "referenceField".equals(clearFirstRightTagType))
					&& ("Custom").equals(attribute.getType())
					&& ("AdvancedSearch").equals(screen)) {
				// special condition fix for custom field
				isSkippedField = true;
			}
            boolean isAllowedNoteFields = true;
			// In CompleteFromList on notes, only the associated-with list and note text fields may
			// render.
			if ("CompleteFromList".equals(screen)
						&& objectId == AppConstants.ACTIVITY_NOTE) {
					if (!"associatedWithList".equals(clearFirstRightTagName) && !"noteText".equals(clearFirstRightTagName)) {
						isAllowedNoteFields = false;
					}
				}
			// These four flags all gate both the contact path and the main rendering path, so each
			// must be true for a normal field.
			boolean isfollowUpFieldAdvandedSearchPrivillege = advancedSearchFieldPrivilegeEnabling(attribute, screen, useSpinner);
			boolean isCreateFieldPrivilegeEnabled = createFieldPrivilege(attribute.getCreatePrivilege(), screen);
			boolean isEditableAttribute = isAllowEdit(attribute, screen);
			boolean isFollowupEdit = commonUtil.isAllowFollowUpEdit(screen,
					objectId,
					attribute.getType());
            String attributeNameType = attribute.getAttributeNameType();
            // Contact type attributes go to the combined contact field, which uses the left side
            // drop down lists, and skip the tag type dispatch.
            if ("contact".equals(attributeNameType) && isfollowUpFieldAdvandedSearchPrivillege && isCreateFieldPrivilegeEnabled && isFollowupEdit) {
				newLayout = getContactField(attribute, leftSideDropDown, leftSideBuddyDropDown,
						screen, fieldId, isSpinnerField);
			} else {
                // Every flag in the condition below must hold for a field to be rendered normally;
                // any false flag drops into the fallback branch, which only renders audit and
                // follow-up fields on AdvancedSearch or Edit screens.
                boolean isAllowedFollowUpField = isFollowUpDetailsAvailable(screen, objectId, clearFirstRightTagName);
                //skipping the fields which has edit privilege is false
                if (!"createdByName".equals(clearFirstRightTagName) && !"lastUpdatedByName".equals(clearFirstRightTagName) && !"creationDate".equals(clearFirstRightTagName)
                        && !"lastUpdateDate".equals(clearFirstRightTagName) && isAllowedFollowUpField
                        && !"defaultBillingCurrency".equals(clearFirstRightTagName) &&
                            !("isResponded".equals(clearFirstRightTagName) &&
                                    (objectId == AppConstants.OBJECT_CUSTOMERS ||
                                            objectId == AppConstants.OBJECT_CONTACTS ||
                                            objectId == AppConstants.OBJECT_LEADS))
                            && !isSkippedField && isfollowUpFieldAdvandedSearchPrivillege
                            && isCreateFieldPrivilegeEnabled && isEditableAttribute && isFollowupEdit && isAllowedNoteFields) {
                        // handling sub field rendering
                        if (rightList.size() > 1) {
                            // The sub field's tag type picks the compound widget. An empty sub
                            // type with a select first type means a plain drop down, not a
                            // compound.
                            Attribute.Right subRight = rightList.get(1);
                            String subRightFieldType = subRight.getTagType();

                            // The branches below are tried in order and the first match wins.
                            // Adding a more specific name check after the final single select
                            // branch would never be reached.
                            if (("input".equals(clearFirstRightTagType)
                                    || "link".equals(clearFirstRightTagType)
                                    || "reference".equals(clearFirstRightTagType))
                                    && ("search").equals(subRightFieldType)) {
                                if ("contactCategoryName".equals(clearFirstRightTagName) || "categories".equals(clearFirstRightTagName)) {
                                    // multi select
                                    newLayout = getSectionSelectSearchField(attribute, screen, fieldId, isSpinnerField);
                                } else if ("assignedObjectRefName".equals(clearFirstRightTagName) && "MULTIPLE".equals(caseConstants.getAssigneeType())
                                        && !"AdvancedSearch".equals(screen)
                                        && (objectId == AppConstants.OBJECT_CASES || (AppConstants.extendedAppMap.containsKey(objectId)))) {
                                    // multi select with chip for assignee field in case object
                                    newLayout = getSectionSelectSearchField(attribute, screen, fieldId, isSpinnerField);
                                } else if (objectId == AppConstants.OBJECT_TIMESHEETS && "employeeName".equals(clearFirstRightTagName)
                                        && !"AdvancedSearch".equals(screen)) {
                                    newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
                                } else if (("territoryName".equals(clearFirstRightTagName) || "territories".equals(clearFirstRightTagName))
                                        && "MULTIPLE".equals(customerConstants.getTerritoryType())
                                        && !"AdvancedSearch".equals(screen) && objectId == AppConstants.OBJECT_CUSTOMERS) {
                                    // multi select with chip for territory field in customer object
                                    newLayout = getSectionSelectSearchField(attribute, screen, fieldId, isSpinnerField);
                                } else if (("supplierName".equals(clearFirstRightTagName))
                                        && (objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_ESTIMATES)) {
                                    newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute,
                                            fragmentManager, screen, fieldId, isSpinnerField, parentContainer, editSection);
                                } else {
                                    // single select
                                    newLayout = getSectionSearchSelectField(attribute,
                                            screen, fieldId, isSpinnerField, pageContainer, editSection);
                                }
                            } else if (("number".equals(clearFirstRightTagType)
                                    || "currency".equals(clearFirstRightTagType))
                                    && "select".equals(subRightFieldType)) {
                                // Custom currency fields keep the normal currency widget on
                                // AdvancedSearch; only standard fields get the range style search
                                // widget.
                                if ("AdvancedSearch".equals(screen) && !("Custom").equals(attribute.getType())) {
                                    //advanced search
                                    newLayout = getSectionAdvancedSearchCurrencyField(attribute, screen);
                                } else {
                                    newLayout = getSectionCurrencyField(pageContainer, attribute, screen, fieldId, isSpinnerField, editSection);
                                }
                            } else if (("select".equals(clearFirstRightTagType) || "salutation".equals(clearFirstRightTagType))
                                    && (("input").equals(subRightFieldType)
                                    || ("number").equals(subRightFieldType))) {
                                if ((objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_ORDERS) && "AdvancedSearch".equals(screen)
                                        && ("discountType").equals(clearFirstRightTagName)) {
                                    newLayout = getSelectInputAdvancedSearchField(attribute, screen, fieldId, isSpinnerField);
                                } else {
                                    // select
                                    newLayout = getSectionSelectInputField(pageContainer, attribute,
                                            screen, fieldId, isSpinnerField);
                                }
                            } else if ("radio".equals(clearFirstRightTagType)) {
                                // radio buttons
                                newLayout = getSectionRadioGroup(pageContainer, attribute, screen, fieldId, isSpinnerField);
                            } else if ("check".equals(clearFirstRightTagType)) {
                                // check boxes
                                newLayout = getSectionCheckGroup(pageContainer, attribute, screen, fieldId, isSpinnerField);
                            } else if (("select").equals(clearFirstRightTagType)
                                    && ("").equals(subRightFieldType)) {
                                if (useSpinner) {
                                    // drop down list
                                    newLayout = getSectionSpinnerField(attribute, screen, fieldId, isSpinnerField);
                                } else {
                                    newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute, fragmentManager, screen,
                                            fieldId, isSpinnerField, parentContainer, editSection);
                                }
                            } else if ((("input").equals(clearFirstRightTagType)
                                    || "currency".equals(clearFirstRightTagType))
                                    && ("button").equals(subRightFieldType)) {
                                // input and button
                                newLayout = getInputButtonField(attribute, screen, fieldId, isSpinnerField);
                            } else if ("select".equals(clearFirstRightTagType)
                                    && ("select").equals(subRightFieldType)
                                    && ("creditCardExpirationMonth").equals(clearFirstRightTagName)) {
                                // drop downs, when the the name is creditCardExpirationMonth
                                newLayout = getSectionSelectSelectField(attribute, screen, fieldId, isSpinnerField);
                            } else if ("referenceField".equals(clearFirstRightTagType)) {
                                newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
                            }
                        } else if ("radio".equals(clearFirstRightTagType)) {
                            // radio buttons
                            newLayout = getSectionRadioGroup(pageContainer, attribute, screen, fieldId, isSpinnerField);
                        } else if ("check".equals(clearFirstRightTagType)) {
                            newLayout = getSectionCheckGroup(pageContainer, attribute, screen, fieldId, isSpinnerField);
                        } else if ("input".equals(clearFirstRightTagType)
                                || "number".equals(clearFirstRightTagType)
                                || "link".equals(clearFirstRightTagType)
                                || "referenceField".equals(clearFirstRightTagType)
                                || ("label".equals(clearFirstRightTagType)
                                && (!"period".equals(clearFirstRightTagName)
                                && objectId == AppConstants.OBJECT_TIMESHEETS
                                || objectId != AppConstants.OBJECT_TIMESHEETS))
                                || "simpleTextarea".equals(clearFirstRightTagType)
                                || ("span".equals(clearFirstRightTagType)
                                && !"AdvancedSearch".equals(screen))
                                || ("email").equals(clearFirstRightTagType)
                                || ("phone").equals(clearFirstRightTagType)
                                || ("counter").equals(clearFirstRightTagType)) {
                            // On AdvancedSearch, standard number fields other than expense
                            // quantity get the search input. Order quantity is kept as a plain
                            // input.
                            if (("number").equals(clearFirstRightTagType)
                                    && "AdvancedSearch".equals(screen)
                                    && !("Custom").equals(attribute.getType()) && !"expenseQuantity".equals(clearFirstRightTagName)) {
                                if (objectId == AppConstants.OBJECT_ORDERS && "quantity".equals(clearFirstRightTagName)) {
                                    newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
                                } else {
                                    newLayout = getSectionAdvancedSearchInputField(attribute, screen);
                                }
                            } else if (("label").equals(clearFirstRightTagType)
                                    && "AdvancedSearch".equals(screen)
                                    && ("employeeName".equals(clearFirstRightTagName) ||
                                    "departmentName".equals(clearFirstRightTagName) ||
                                    "approverObjectRefName".equals(clearFirstRightTagName) ||
                                    "slaName".equals(clearFirstRightTagName))) {
                                newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute, fragmentManager, screen,
                                        fieldId, isSpinnerField, parentContainer, editSection);
                            } else if (!"slaName".equals(clearFirstRightTagName)
                                    && !("templateName".equals(clearFirstRightTagName) && objectId == AppConstants.OBJECT_PROJECTS)
                                    && !("uom".equals(clearFirstRightTagName) && objectId == AppConstants.OBJECT_ORDERS && "AdvancedSearch".equals(screen))
                                    && !("employeeName".equals(clearFirstRightTagName) && objectId == AppConstants.OBJECT_INVOICE)) {
								if ("referenceField".equals(clearFirstRightTagType)
										&& ("unitPrice".equals(clearFirstRightTagName) || "supplierItemPrice".equals(clearFirstRightTagName))) {
									newLayout = getSectionCurrencyField(pageContainer, attribute, screen, fieldId, isSpinnerField, editSection);
								} else if ("invoiceDate".equals(clearFirstRightTagName)
										&& "AdvancedSearch".equals(screen)
										&& objectId == AppConstants.OBJECT_ORDERS) {
									newLayout = getSectionAdvancedSearchDateField(attribute, fragmentManager);
								} else {
									// State becomes a spinner only when spinners are requested.
									// Otherwise it stays a free text input like other input
									// fields.
									if (useSpinner && "state".equals(clearFirstRightTagName)) {
										newLayout = getSectionSpinnerField(attribute, screen, fieldId, isSpinnerField);
									} else {
										newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
									}

								}
                            }else{
								newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute, fragmentManager, screen,
										fieldId, isSpinnerField, parentContainer, editSection);
							}
                        } else if ("select".equals(clearFirstRightTagType) || ("span".equals(clearFirstRightTagType) && "AdvancedSearch".equals(screen))) {
							// On order-type objects the contact phone and email selects skip the
							// select field. Outside AdvancedSearch they end up as spinners, and on
							// AdvancedSearch they become plain inputs in the next branch. Note
							// templates also skip the select field.
							if (!useSpinner && !((objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PURCHASE_ORDERS) && ("phoneNumber".equals(clearFirstRightTagName) ||
									"emailAddress".equals(clearFirstRightTagName) || "emailAddresses".equals(clearFirstRightTagName) || "phoneNumbers".equals(clearFirstRightTagName) ||
									"orderEmail".equals(clearFirstRightTagName) || "orderPhone".equals(clearFirstRightTagName)))
									&& !(objectId == AppConstants.ACTIVITY_NOTE && "templateName".equals(clearFirstRightTagName))) {
								newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute, fragmentManager, screen,
										fieldId, isSpinnerField, parentContainer, editSection);
							} else if ("AdvancedSearch".equals(screen) && ("phoneNumber".equals(clearFirstRightTagName) ||
									"emailAddress".equals(clearFirstRightTagName) || "emailAddresses".equals(clearFirstRightTagName) || "phoneNumbers".equals(clearFirstRightTagName) ||
									"orderEmail".equals(clearFirstRightTagName) || "orderPhone".equals(clearFirstRightTagName))) {
								newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
							} else {
								// drop down list
								newLayout = getSectionSpinnerField(attribute, screen, fieldId, isSpinnerField);
							}
                        } else if ("date".equals(clearFirstRightTagType)) {
                            // On AdvancedSearch, cases and extended apps get a duration date
                            // picker; other objects get the search date field.
                            if ("AdvancedSearch".equals(screen)) {
                                if (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)) {
                                    newLayout = getSectionDurationDateField(attribute, fragmentManager);
                                } else {
                                    newLayout = getSectionAdvancedSearchDateField(attribute, fragmentManager);
                                }
                            } else {
                                // Last contacted date is shown as a text area rather than a date
                                // picker.
                                if ("lastContactedDate".equals(clearFirstRightTagName)) {
                                    newLayout = getSectionTextAreaField(pageContainer, attribute,
                                            screen, fieldId, isSpinnerField);
                                } else {
                                    newLayout = getSectionDateField(attribute, fragmentManager,
                                            screen, fieldId, isSpinnerField, pageContainer);
                                }
                            }
                        } else if ("currency".equals(clearFirstRightTagType)
                                || "currencyCode".equals(clearFirstRightTagType) || "formula".equals(clearFirstRightTagType)) {
                            if (!"AdvancedSearch".equals(screen)) {
                                newLayout = getSectionCurrencyField(pageContainer, attribute, screen, fieldId, isSpinnerField, editSection);
                            } else {
                                // for estimates, work order, order
                                if ("expenseConversionRate".equals(clearFirstRightTagName)
                                        || "expenseActualAmount".equals(clearFirstRightTagName)
                                        || "expenseRate".equals(clearFirstRightTagName)) {
                                    // no field for these expense fields in advanced search
                                } else if(("subTotal".equals(clearFirstRightTagName)
                                        || "discountAmount".equals(clearFirstRightTagName)
                                        || "taxAmount".equals(clearFirstRightTagName)
                                        || "total".equals(clearFirstRightTagName)
                                        || "taxTotal".equals(clearFirstRightTagName)
                                        || "totalAmount".equals(clearFirstRightTagName)
                                        || "discount".equals(clearFirstRightTagName)
                                        || "payment".equals(clearFirstRightTagName)
                                        || "promoCodeAmount".equals(clearFirstRightTagName)
                                        || "quantity".equals(clearFirstRightTagName)
                                        || "totalBackorderQuantity".equals(clearFirstRightTagName)
                                        || "totalOrderQuantity".equals(clearFirstRightTagName))
                                        && ((objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PURCHASE_ORDERS))){
                                    // Order-type totals and quantities are searched as plain
                                    // inputs rather than range widgets.
                                    newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
                                } else if ("formula".equals(clearFirstRightTagType) && "Custom".equals(attribute.getType())) {
                                    // special condition fix for review object custom number field
                                    newLayout = getSectionInputField(attribute, screen, fieldId, isSpinnerField, pageContainer, editSection);
                                } else {
                                    newLayout = getSectionAdvancedSearchCurrencyField(attribute, screen);
                                }
                            }
                        } else if ("select_search".equals(clearFirstRightTagType)
                                || "multiObjectList".equals(clearFirstRightTagType)) {
                            if ("territoryName".equals(clearFirstRightTagName) || "territories".equals(clearFirstRightTagName)) {
                                if ("MULTIPLE".equals(customerConstants.getTerritoryType())
                                        && !"AdvancedSearch".equals(screen) && objectId == AppConstants.OBJECT_CUSTOMERS) {
                                    // multi select with chip for territory field in customer object
                                    newLayout = getSectionSelectSearchField(attribute, screen, fieldId, isSpinnerField);
                                } else {
                                    // single select
                                    newLayout = getSectionSearchSelectField(attribute,
                                            screen, fieldId, isSpinnerField, pageContainer, editSection);
                                }
                            } else if (("assignedObjectRefName".equals(clearFirstRightTagName) || "assignees".equals(clearFirstRightTagName) )
                                    && (objectId == AppConstants.OBJECT_CASES || (AppConstants.extendedAppMap.containsKey(objectId)))) {
                                if ("MULTIPLE".equals(caseConstants.getAssigneeType())
                                        && !"AdvancedSearch".equals(screen)) {
                                    // multi select with chip for assignee field in case object
                                    newLayout = getSectionSelectSearchField(attribute, screen, fieldId, isSpinnerField);
                                } else {
                                    // single select
                                    newLayout = getSectionSearchSelectField(attribute,
                                            screen, fieldId, isSpinnerField, pageContainer, editSection);
                                }
                            } else if ("assignedToList".equals(clearFirstRightTagName) && "AdvancedSearch".equals(screen)){
                                newLayout = getSectionSearchSelectField(attribute,
                                        screen, fieldId, isSpinnerField, pageContainer, editSection);
                            }else {
                                // multi select
                                newLayout = getSectionSelectSearchField(attribute, screen, fieldId, isSpinnerField);
                            }
                        } else if (("textarea".equals(clearFirstRightTagType))
                                || ("period".equals(clearFirstRightTagName) && objectId == AppConstants.OBJECT_TIMESHEETS)) {
                            // Text Area
                            if(commonUtil.isRTELayout(attribute, screen, clearFirstRightTagName, clearFirstRightTagType)){
                                newLayout = getRichTextField(attribute, screen, fieldId, isSpinnerField, pageContainer);
                            }else{
                                newLayout = getSectionTextAreaField(pageContainer, attribute, screen, fieldId,
                                        isSpinnerField);
                            }
                        } else if (("on_off".equals(clearFirstRightTagType) && ("syncToGoogle".equals(clearFirstRightTagName)
                                || !"AdvancedSearch".equals(screen))) || "toggle".equals(clearFirstRightTagType)) {
                            if("AdvancedSearch".equals(screen)){
                                newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute, fragmentManager, screen,
                                        fieldId, isSpinnerField, parentContainer, editSection);
                            }
                            else{
                                newLayout = getSectionSwitchField(pageContainer, attribute,
                                        screen, fieldId, isSpinnerField);
                            }
                        } else if (("upload".equals(clearFirstRightTagType) || "fileUpload".equals(clearFirstRightTagType)) &&
                                !"AdvancedSearch".equals(screen)) {
                            newLayout = getUploadCaptureField(context, pageContainer, attribute,
                                    screen, fieldId, isSpinnerField, editSection, clearFirstRightTagName);
                        } else if (("time".equals(clearFirstRightTagType))
                                && (objectId == AppConstants.OBJECT_WORKODERS && !"AdvancedSearch".equals(screen))) {
                            newLayout = getSectionTimefields(attribute, fragmentManager,
                                    screen, fieldId, isSpinnerField);
                        } else if (("multiSelect".equals(clearFirstRightTagType)) && !"AdvancedSearch".equals(screen)) {
                            newLayout = getSectionMultiSelectFields(attribute, screen, fieldId, isSpinnerField, pageContainer);
                        } else if ((("time".equals(clearFirstRightTagType))
                                || ("duration".equals(clearFirstRightTagType)))
                                && (objectId == AppConstants.OBJECT_PROJECTS)) {
                            if ("AdvancedSearch".equals(screen)) {
                                newLayout = getSectionAdvancedSearchCurrencyField(attribute, screen);
                            } else {
                                newLayout = getSectionCurrencyField(pageContainer, attribute,
                                        screen, fieldId, isSpinnerField, editSection);
                            }
                        } else if (("duration".equals(clearFirstRightTagType))
                                && (objectId == AppConstants.OBJECT_TIMESHEETS) && "AdvancedSearch".equals(screen) && "totalHoursStr".equals(clearFirstRightTagName)) {
                            newLayout = getSectionAdvancedSearchCurrencyField(attribute, screen);
                        }

                } else {
                    // Audit fields (creator, updater and their dates) are never rendered by the
                    // main branch. They come back here for AdvancedSearch on cases or extended
                    // apps, and as text areas on Edit.
                    if (("createdByName".equals(clearFirstRightTagName) || "lastUpdatedByName".equals(clearFirstRightTagName) || "creationDate".equals(clearFirstRightTagName)
                            || "lastUpdateDate".equals(clearFirstRightTagName)) && "AdvancedSearch".equals(screen)
                            && (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId))) {
                        // The date audit fields are checked by name first, so they get a duration
                        // picker whatever their tag type; only the name fields go on to the tag
                        // type checks.
                        if ("creationDate".equals(clearFirstRightTagName) || "lastUpdateDate".equals(clearFirstRightTagName)) {
                            newLayout = getSectionDurationDateField(attribute, fragmentManager);
                        } else if ("input".equals(clearFirstRightTagType)) {
                            newLayout = getSectionSelectField(layoutGeneration, pageContainer, attribute, fragmentManager, screen,
                                    fieldId, isSpinnerField, parentContainer, editSection);
                        } else if ("date".equals(clearFirstRightTagType)) {
                            newLayout = getSectionDurationDateField(attribute, fragmentManager);
                        }

                    } else if (("textarea").equals(clearFirstRightTagType) && "followUpDescription".equals(clearFirstRightTagName)
                            && "AdvancedSearch".equals(screen) && (objectId == AppConstants.OBJECT_LEADS || objectId == AppConstants.OBJECT_OPPORTUNITIES)) {
                        newLayout = getSectionTextAreaField(pageContainer, attribute,
                                screen, fieldId, isSpinnerField);
                    } else if ("date".equals(clearFirstRightTagType)
                            && ("followUpDate".equals(clearFirstRightTagName)
                            || "creationDate".equals(clearFirstRightTagName)
                            || "lastUpdateDate".equals(clearFirstRightTagName))
                            && "AdvancedSearch".equals(screen)
                            && isfollowUpFieldAdvandedSearchPrivillege
                            && (objectId == AppConstants.OBJECT_LEADS
                            || objectId == AppConstants.OBJECT_OPPORTUNITIES
                            || objectId == AppConstants.OBJECT_PROJECTS
                            || objectId == AppConstants.OBJECT_CUSTOMERS
                            || objectId == AppConstants.OBJECT_CONTACTS)) {
                        if ("followUpDate".equals(clearFirstRightTagName) && objectId == AppConstants.OBJECT_LEADS) {
                            newLayout = getSectionAdvancedSearchDateField(attribute, fragmentManager);
                        } else if ("creationDate".equals(clearFirstRightTagName)
                                || "lastUpdateDate".equals(clearFirstRightTagName)) {
                            if (objectId == AppConstants.OBJECT_PROJECTS) {
                                newLayout = getSectionAdvancedSearchDateField(attribute, fragmentManager);
                            } else {
                                newLayout = getSectionDurationDateField(attribute, fragmentManager);
                            }
                        }
                    } else if (("createdByName".equals(clearFirstRightTagName) || "lastUpdatedByName".equals(clearFirstRightTagName)
                            || "creationDate".equals(clearFirstRightTagName)
                            || "lastUpdateDate".equals(clearFirstRightTagName))
                            && "Edit".equals(screen)) {
                        newLayout = getSectionTextAreaField(pageContainer, attribute,
                                screen, fieldId, isSpinnerField);
                    }
                }
            }
            // The mandatory override runs even when no layout was built, so the attribute object
            // is still changed for a skipped field.
            if("New_Expense".equals(createTagName) && ("expenseName".equals(clearFirstRightTagName)
                    || "expenseCategoryName".equals(clearFirstRightTagName)
                    || "expenseDate".equals(clearFirstRightTagName)
                    || "expenseAmount".equals(clearFirstRightTagName))){
                // Forcing the flag here, before the layout check, makes the asterisk below show
                // for these four expense fields whenever the create tag is New_Expense, whatever
                // the attribute arrived with.
                attribute.setIsMandatory("true");
            }
            // A null layout means no branch matched, and then nothing is added to the parent
            // container.
            if (newLayout != null) {

                if ("true".equalsIgnoreCase(attribute.getIsMandatory()) && !"AdvancedSearch".equals(screen)) {
                    // add mandatory field sign (*)
                    View mandatoryImg = newLayout.findViewWithTag(clearFirstRightTagName + "~view");
                    if (mandatoryImg != null) {
                        mandatoryImg.setVisibility(View.VISIBLE);
                    }
                }

                //add max length for editText
                View field = newLayout.findViewWithTag(clearFirstRightTagName);
                if (field != null && field instanceof EditText) {
                    setMaxLength(clearFirstRight.getMaxLength(), ((EditText) field), screen);
                }

                attribute.getColumn();
                // The dual pane container is cleared before each field is added.
                dualPaneContainer = null;
                parentContainer.addView(newLayout);

            }
        }

	}


    public ViewGroup renderAddNewAddress(LayoutGeneration layoutGeneration, Context context, String attributeId,
                                         ViewGroup viewGroup, final List<Attribute> attributeList, FragmentManager fragmentManager,
                                         final ViewGroup parent, List<DropDown> addressDropDowns, String fromForAddAddress, String from,
                                         boolean isEdit) throws JSONException {
        // Overload that always shows the remove icon (isVisible = true).
        return renderAddNewAddress(layoutGeneration, context, attributeId,
                viewGroup, attributeList, fragmentManager, parent,
                addressDropDowns, fromForAddAddress, from, isEdit, true);
    }

    public ViewGroup renderAddNewAddress(LayoutGeneration layoutGeneration, Context context, String attributeId,
                                         final ViewGroup viewGroup, final List<Attribute> attributeList, FragmentManager fragmentManager,
                                         final ViewGroup parent, List<DropDown> addressDropDowns, String fromForAddAddress, String from,
                                         boolean isEdit, boolean isVisible) throws JSONException {
        final LinearLayout addressContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.address_container, parent, false);
        // When isVisible is false the remove icon is hidden, so this address block cannot be
        // removed by the user; the tag is still set so later lookups by fromForAddAddress work.
        if (!isVisible) {
            ImageView imageView = (ImageView) addressContainer.findViewById(R.id.iv_remove);
            imageView.setTag(fromForAddAddress);
            imageView.setVisibility(View.GONE);
        } else {
            ImageView imageView = (ImageView) addressContainer.findViewById(R.id.iv_remove);
            imageView.setTag(fromForAddAddress);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    // A non-empty String tag on the remove icon means the address came from saved
                    // data, so it is only hidden; rows with no tag are new and are removed
                    // outright.
                    if (tag != null && tag instanceof String && !"".equals(tag)) {
                        addressContainer.setVisibility(View.GONE);
                    } else {
                        viewGroup.removeView(addressContainer);
                    }
                }
            });
        }
        // Inserts just before the last child, so whatever view sits at the end of viewGroup (e.g.
        // an "add" control) stays last. On an empty viewGroup the index is -1, which addView
        // treats as append.
        viewGroup.addView(addressContainer, viewGroup.getChildCount() - 1);
        // The container tag carries the address attribute id; the country listener reads it back
        // to load states for this block only.
        addressContainer.setTag(attributeId);
        getSectionAddressField(layoutGeneration, attributeList, attributeId, fragmentManager, parent, addressContainer, addressDropDowns, from, isEdit, false, null);
        return addressContainer;
    }

    private void getSectionAddressField(LayoutGeneration layoutGeneration, List<Attribute> attributeList, String attributeId,
                                        FragmentManager fragmentManager, final ViewGroup parent, final ViewGroup addressContainer,
                                        List<DropDown> addressDropDowns, String from, boolean isEdit, boolean dynamicAddress, Section sectionContainer) {
        // Reset so each address block starts its own dual-pane grouping; a container left from an
        // earlier section would otherwise receive these fields.
        dualPaneContainer = null;
        int totalAttributeCount = attributeList.size();
        boolean isFirst = true;
        for (int i = 0; i < totalAttributeCount; i++) {
            Attribute attribute = attributeList.get(i);
            // Assumes every address attribute has at least one right entry; an empty list throws
            // here.
            Attribute.Right attributeRight = attribute.getRightData().get(0);
            // Every field is stamped with the owning address id, which later forms part of the
            // "tag~addressId~container" lookup tags.
            attribute.setAddressAttributeId(attributeId);
            // The country attribute is forced to the "country" tag name so the country branch
            // below finds its spinner by that tag.
            if ("address_country_attr".equals(attribute.getAttributeId())) {
                attributeRight.setTagName("country");
            }
            // Delivery instructions are skipped for Contacts only; isFirst stays unchanged so the
            // next rendered field is still treated as first.
            if ("deliveryInstructions".equals(attributeRight.getTagName())
                    && objectId == AppConstants.OBJECT_CONTACTS.longValue()) {
                continue;
            } else {
                renderAttributeToPage(layoutGeneration, i, totalAttributeCount, attribute, null, fragmentManager,
                        addressContainer, true, isFirst, null, null,
                        from, isEdit, null, dynamicAddress, sectionContainer);
                // Clears the plain "state" tag after each field so later findViewWithTag("state")
                // calls in other address blocks do not hit this one.
                View tempView = addressContainer.findViewWithTag("state");
                if (tempView != null) {
                    tempView.setTag(null);
                }
                if ("addressType".equals(attributeRight.getTagName())) {
                    // Address type spinners are located through their container tag
                    // "addressType~<addressId>~container", which getSectionSpinnerField builds the
                    // same way.
                    ViewGroup viewGroup = (ViewGroup) addressContainer.findViewWithTag(attributeRight.getTagName() + "~" + attribute.getAddressAttributeId() + "~container");
                    if (viewGroup != null) {
                        Spinner addressSpinner = (Spinner) viewGroup.findViewById(R.id.sp_value);
                        if (addressSpinner != null) {
                            // The tag is dropped so a search for "addressType" elsewhere does not
                            // resolve to this spinner.
                            addressSpinner.setTag(null);
                            // Address Type
                            if (addressDropDowns != null) {
                                // From Advanced Search.
                                if ("AdvancedSearch".equals(from)) {
                                    List<DropDown> addressDropDownList = new ArrayList<>();
                                    AppCommonUtil.getEmptyData(addressDropDownList, "Select One");
                                    addressDropDownList.addAll(addressDropDowns);
                                    AppCommonUtil.FillDropDownData addressFillDropDownData = new AppCommonUtil.FillDropDownData(this.context, 0, addressDropDownList);
                                    addressSpinner.setAdapter(addressFillDropDownData);
                                } else {
                                    AppCommonUtil.FillDropDownData addressFillDropDownData = new AppCommonUtil.FillDropDownData(this.context, 0, addressDropDowns);
                                    addressSpinner.setAdapter(addressFillDropDownData);
                                }
                            } else if (attributeRight.getOptions() != null) {
                                // Options arrive as a JSON array string; a parse failure is only
                                // logged and falls through to the default single entry.
                                JSONArray addressOptionsJson = null;
                                try {
                                    addressOptionsJson = new JSONArray(attributeRight.getOptions());
                                } catch (JSONException jsonException) {
                                    Log.d("LayoutGeneration", "getSectionAddressField : " + jsonException.getLocalizedMessage());
                                }

                                List<DropDown> addressOptionsList = new ArrayList<>();
                                if (addressOptionsJson != null && addressOptionsJson.length() > 0) {
                                    int totalAddress = addressOptionsJson.length();
                                    for (int optionCount = 0; optionCount < totalAddress; optionCount++) {
                                        // Each option is trimmed and its upper-cased form becomes
                                        // the type code, e.g. " Home " gives name "Home" and code
                                        // "HOME".
                                        String amount = addressOptionsJson.optString(optionCount).trim();
                                        DropDown dropDown = new DropDown();
                                        dropDown.setName(amount);
                                        dropDown.setTypeCode(amount.toUpperCase(Locale.getDefault()));
                                        addressOptionsList.add(dropDown);
                                    }
                                } else {
                                    // With no usable options a single "Contact Address" entry is
                                    // offered, so the spinner is never empty.
                                    DropDown dropDown = new DropDown();
                                    dropDown.setName("Contact Address");
                                    dropDown.setTypeCode("Contact Address".toUpperCase(Locale.getDefault()));
                                    addressOptionsList.add(dropDown);
                                }
                                // From Advanced Search.
                                if ("AdvancedSearch".equals(from)) {
                                    List<DropDown> addressDropDownList = new ArrayList<>();
                                    AppCommonUtil.getEmptyData(addressDropDownList, "Select One");
                                    addressDropDownList.addAll(addressOptionsList);
                                    AppCommonUtil.FillDropDownData addressFillDropDownData = new AppCommonUtil.FillDropDownData(this.context, 0, addressDropDownList);
                                    addressSpinner.setAdapter(addressFillDropDownData);
                                } else {
                                    AppCommonUtil.FillDropDownData addressFillDropDownData = new AppCommonUtil.FillDropDownData(this.context, 0, addressOptionsList);
                                    addressSpinner.setAdapter(addressFillDropDownData);
                                }
                            }
                        }
                    }
                } else if ("country".equals(attributeRight.getTagName())) {
                    // Get Country from Default Constants and Current Country from User Data.
                    final Spinner countrySpinner = (Spinner) addressContainer.findViewWithTag("country");
                    if (countrySpinner != null) {
                        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
                        List<AppComCountry> countries = new ArrayList<>();
                        if (defaultConstants.getCountryList() != null) {
                            countries.addAll(defaultConstants.getCountryList());
                        }
                        AppCommonUtil commonUtil = new AppCommonUtil(context);
                        // Outside Advanced Search the list has no placeholder, so a user country
                        // is preselected.
                        if (!"AdvancedSearch".equals(from)) {
                            AppCommonUtil.CountryList countryList = commonUtil.new CountryList(this.context, 0, countries);
                            countrySpinner.setAdapter(countryList);
                            // Default selection to User Country.
                            String countryCode = defaultConstants.getUserData().getCountryCode();
                            // Search starts at index 1, so the first country is never matched as
                            // the user's; if no code matches, the spinner keeps its default
                            // selection.
                            for (int optionCount = 1; optionCount < countries.size(); optionCount++) {
                                AppComCountry appComCountry = countries.get(optionCount);
                                if (appComCountry.getCountryCode().equals(countryCode)) {
                                    countrySpinner.setSelection(optionCount);
                                    break;
                                }
                            }
                        } else {
                            // Advanced Search prepends a "Select One" entry with id "-1" and
                            // leaves it selected.
                            List<AppComCountry> temp = new ArrayList<>();
                            AppComCountry appComCountry = new AppComCountry();
                            appComCountry.setCountryName("Select One");
                            appComCountry.setCountryId("-1");
                            temp.add(appComCountry);
                            temp.addAll(countries);
                            AppCommonUtil.CountryList countryList = commonUtil.new CountryList(this.context, 0, temp);
                            countrySpinner.setAdapter(countryList);
                        }
                        // Every selection, including the initial one the Spinner fires after its
                        // adapter is set, reloads states for the chosen country id in this address
                        // block.
                        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                AppComCountry appComCountry = ((AppComCountry) countrySpinner.getSelectedItem());
                                String countryId = appComCountry.getCountryId();
                                getStates(LayoutGeneration.this.context, countryId, addressContainer.getTag().toString(), parent, null);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                }
                // Set only after a field is actually rendered, so only the first rendered field
                // gets isFirst = true.
                isFirst = false;
            }
        }
    }

    /**
     * Builds the Add Phone / Add Email block. rightList must hold at least two entries: index 0
     * gives the type tag, index 1 gives the tag id used in row tags.
     */
    private LinearLayout getContactField(final Attribute attribute, final List<DropDown> phoneTypeDropDown, final List<DropDown> emailTypeDropDown, final String from, String tagIdentifier, boolean isEditSection) {
        final LinearLayout fieldView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.view_contact_label, null, false);
        TextView fieldLabelView = (TextView) fieldView.findViewById(R.id.tv_label);
        View separatorView = fieldView.findViewById(R.id.separator);
        // 4dp of extra horizontal padding, converted to pixels for the device density.
        int multiplier = (int) commonUtil.convertDpValueToPx(context, 4.0F);
        List<Attribute.Right> rightList = attribute.getRightData();
        if ("phoneType".equals(rightList.get(0).getTagName())) {
            if ("AdvancedSearch".equals(from)) {
                fieldLabelView.setText(attribute.getModifiedLabel());
                // In Advanced Search the label becomes a plain grey caption with no drawable,
                // since rows are not added by tapping it there.
                fieldLabelView.setTextAppearance(this.context, android.R.style.TextAppearance_Small);
                fieldLabelView.setTextColor(this.context.getResources().getColor(R.color.lable_color_gray));
                fieldLabelView.setPadding(fieldLabelView.getPaddingLeft() + multiplier, fieldLabelView.getPaddingTop(), fieldLabelView.getPaddingRight() + multiplier, fieldLabelView.getPaddingBottom());
                fieldLabelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                fieldLabelView.setText("Add Phone");
            }

        } else {
            if ("AdvancedSearch".equals(from)) {
                fieldLabelView.setTextAppearance(this.context, android.R.style.TextAppearance_Small);
                fieldLabelView.setTextColor(this.context.getResources().getColor(R.color.lable_color_gray));
                fieldLabelView.setText(attribute.getModifiedLabel());
                fieldLabelView.setPadding(fieldLabelView.getPaddingLeft() + multiplier, fieldLabelView.getPaddingTop(), fieldLabelView.getPaddingRight() + multiplier, fieldLabelView.getPaddingBottom());
                fieldLabelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                fieldLabelView.setText("Add Email");
            }
        }
        // Mandatory fields get a red label, except in Advanced Search where nothing is required.
        if ("true".equals(attribute.getIsMandatory()) && !"AdvancedSearch".equals(from)) {
            fieldLabelView.setTextColor(Color.RED);
        }
        attribute.setAttributeView(fieldView);
        // Row tags are "<tagId>" for the first row and "<tagId>_<random>" for added rows, keeping
        // each row's tag distinct.
        final String rightAttributeId = rightList.get(1).getTagId();
        if (!"AdvancedSearch".equals(from)) {
            fieldLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String randomNumber = new AppCommonUtil(LayoutGeneration.this.context).getRandomNumber();
                    // The label tag decides the row type; it is set further below to "phone~label"
                    // for phone blocks, so any other block adds an Email row.
                    if ("phone~label".equals(view.getTag().toString())) {
                        renderContactView(attribute, LayoutGeneration.this.context, rightAttributeId + "_" + randomNumber, "Phone", fieldView, 0, phoneTypeDropDown, from);
                    } else {
                        renderContactView(attribute, LayoutGeneration.this.context, rightAttributeId + "_" + randomNumber, "Email", fieldView, 0, emailTypeDropDown, from);
                    }
                }
            });
        }
        // To display the Advanced Search and Mandatory attributes.
        advancedSearchMandatory(attribute.getSearchObject(), fieldView, from);
        isHasEditPrivilege(fieldView, attribute, from);
        if ("phoneType".equals(rightList.get(0).getTagName())) {
            fieldLabelView.setTag("phone~label");
            separatorView.setTag(rightList.get(0).getTagName() + "~separator~view");
            // In an edit section with an identifier, the container tag gets a "~<identifier>"
            // suffix so repeated sections do not share tags.
            if (isEditSection && tagIdentifier != null) {
                fieldView.setTag("phone~container~" + tagIdentifier);
            } else {
                fieldView.setTag("phone~container");
            }
            // The first row is created with remove visibility 8 (View.GONE), so it cannot be
            // removed.
            renderContactView(attribute, this.context, rightAttributeId, "Phone", fieldView, 8, phoneTypeDropDown, from);
        } else if ("emailType".equals(rightList.get(0).getTagName())) {
            separatorView.setTag(rightList.get(0).getTagName() + "~separator~view");
            fieldLabelView.setTag("email~label");
            if (isEditSection && tagIdentifier != null) {
                fieldView.setTag("email~container~" + tagIdentifier);
            } else {
                fieldView.setTag("email~container");
            }
            renderContactView(attribute, this.context, rightAttributeId, "Email", fieldView, 8, emailTypeDropDown, from);
        }
        try {
            JSONObject tagJsonObject = new JSONObject();
            // containerTagName must match the fieldView tag set above, since it is how the
            // container is found later.
            if ("phoneType".equals(rightList.get(0).getTagName())) {
                if (isEditSection && tagIdentifier != null) {
                    tagJsonObject.put("containerTagName", "phone~container~" + tagIdentifier);
                } else {
                    tagJsonObject.put("containerTagName", "phone~container");
                }
                tagJsonObject.put("tagType", rightList.get(0).getTagType());
            } else if ("emailType".equals(rightList.get(0).getTagName())) {
                if (isEditSection && tagIdentifier != null) {
                    tagJsonObject.put("containerTagName", "email~container~" + tagIdentifier);
                } else {
                    tagJsonObject.put("containerTagName", "email~container");
                }
                tagJsonObject.put("tagType", rightList.get(0).getTagType());
            }
            // Map keys follow the same rule: "<attributeId>~<identifier>" in an identified edit
            // section, plain attributeId otherwise.
            if (isEditSection && tagIdentifier != null) {
                attributeIdToTagName.put(attribute.getAttributeId() + "~" + tagIdentifier, tagJsonObject);
                attrIdToAttribute.put(attribute.getAttributeId() + "~" + tagIdentifier, attribute);
            } else {
                attributeIdToTagName.put(attribute.getAttributeId(), tagJsonObject);
                attrIdToAttribute.put(attribute.getAttributeId(), attribute);
            }
            // Keyed by tag name only, so a later attribute with the same tag name replaces this
            // entry.
            tagNameToAttribute.put(rightList.get(0).getTagName(), attribute);
        } catch (JSONException jsonException) {
            Log.d("LayoutGeneration :: ", "getContactField :: " + jsonException.getMessage());
        }

        // To display the visible attributes.
        JSONObject visibleObject = attribute.getVisibleObject();
        // Visibility, mandatory and value rules run last because they look up views by the tags
        // assigned above.
        setVisibilityData(attribute, fieldView, from, visibleObject, tagIdentifier, isEditSection);
        // To display the mandatory attributes.
        JSONObject mandatoryObject = attribute.getMandatoryObject();
        setMandatoryData(attribute, fieldView, from, mandatoryObject, tagIdentifier, isEditSection);
        // To set value the attributes.
        JSONObject valueObject = attribute.getValueObject();
        setValueData(attribute, fieldView, from, valueObject, tagIdentifier, isEditSection);
        return fieldView;
    }

    /**
     * This method is used to add a phone or email row to the contact container.
     *
     * @param attribute - attribute object.
     * @return - View of the added row.
     */
    public static View renderContactView(Attribute attribute, Context context, String rowTag, String contactType,
                                         final LinearLayout contactContainer, int removeVisibility, List<DropDown> typeDropDowns, String from) {
        final View rowView = LayoutInflater.from(context).inflate(R.layout.create_contact_row, null, false);
        Spinner typeSpinner = (Spinner) rowView.findViewById(R.id.sp_value);
        EditText valueEditText = (EditText) rowView.findViewById(R.id.et_value);
        ImageView removeView = (ImageView) rowView.findViewById(R.id.iv_remove);
        // From Advanced Search.
        if ("AdvancedSearch".equals(from)) {
            List<DropDown> typeDropDownList = new ArrayList<>();
            AppCommonUtil.getEmptyData(typeDropDownList, "Select One");
            // Advanced Search prepends "Select One"; typeDropDowns must be non-null on this path,
            // unlike the other branch.
            typeDropDownList.addAll(typeDropDowns);
            typeSpinner.setAdapter(new AppCommonUtil.FillDropDownData(context, 0, typeDropDownList));
        } else if (typeDropDowns != null) {
            typeSpinner.setAdapter(new AppCommonUtil.FillDropDownData(context, 0, typeDropDowns));
        }
        removeView.setVisibility(removeVisibility);
        rowView.setTag(rowTag);
        if ("Phone".equals(contactType)) {
            typeSpinner.setTag("phoneType");
            valueEditText.setTag("phoneNumber");
            valueEditText.setHint("Phone");
            // Input type 1 is TYPE_CLASS_TEXT; 32 below is TYPE_TEXT_VARIATION_EMAIL_ADDRESS.
            valueEditText.setInputType(1);
        } else if ("Email".equals(contactType)) {
            typeSpinner.setTag("emailType");
            valueEditText.setTag("contactEmail");
            valueEditText.setHint("Email");
            valueEditText.setInputType(32);
        }
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                // Rows whose remove icon has a non-empty String tag are hidden rather than
                // removed; untagged rows are removed.
                if (tag != null && tag instanceof String && !"".equals(tag.toString())) {
                    rowView.setVisibility(View.GONE);
                } else {
                    contactContainer.removeView(rowView);
                }
            }
        });
        if (!"AdvancedSearch".equals(from)) {
            // Outside Advanced Search the row goes before the last child so the trailing child
            // stays at the end; Advanced Search just appends.
            contactContainer.addView(rowView, contactContainer.getChildCount() - 1);
        } else {
            contactContainer.addView(rowView);
        }
        // View only privilege disables the row while editing.
        if ("viewOnly".equals(new AppCommonUtil(context).editFieldPrivilege(attribute.getSelectedEditPrivilege(), attribute.getSelectedViewPrivilege()))
                && "Edit".equals(from)) {
            typeSpinner.setEnabled(false);
            valueEditText.setEnabled(false);
            removeView.setVisibility(View.GONE);
        }
        return rowView;
    }

    /**
     * This method is used to generate a view for Spinner.
     *
     * @param attribute - attribute object.
     * @return - View which is bundled with Spinner.
     */

    private LinearLayout getSectionSpinnerField(Attribute attribute, String from, String tagIdentifier, boolean isEditSection) {
        // Builds a dropdown field and registers its tags and map entries so later rules can find
        // it.
        LinearLayout fieldView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.
                create_dropdown, null, false);
        TextView fieldLabelView = (TextView) fieldView.findViewById(R.id.tv_label);
        Spinner fieldEditView = (Spinner) fieldView.findViewById(R.id.sp_value);

        View requiredField = fieldView.findViewById(R.id.view_mandatory);

        View separatorView = fieldView.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) fieldView.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) fieldView.findViewById(R.id.state_value);

        if (attribute != null) {
            if (attribute.isAddressAttribute()) {
                // Only these four attribute-id and group-name pairs get a group-labelled spinner;
                // any other address attribute gets an untagged view with no label.
                if (("billing_address_attr_id".equals(attribute.getAttributeId()) && "Billing Address".equals(attribute.getAddressGroupName()))
                        || ("address_section_attr_id".equals(attribute.getAddressAttributeId()) && "Address1".equals(attribute.getAddressGroupName()))
                        || ("shipping_address_attr_id".equals(attribute.getAttributeId()) && "Shipping Address".equals(attribute.getAddressGroupName()))
                        || ("service_location_attr_id".equals(attribute.getAddressAttributeId()) && "service Location Address".equals(attribute.getAddressGroupName()))) {

                    String addAttributeGroupName = attribute.getAddressGroupName();
                    // The service location group shows as "Service Location"; other group names
                    // are shown unchanged.
                    fieldLabelView.setText("service Location Address".equals(addAttributeGroupName) ? "Service Location" : addAttributeGroupName);
                    attribute.setAttributeView(fieldEditView);
                    fieldLabelView.setTag(addAttributeGroupName + "~" + "label");
                    requiredField.setTag(addAttributeGroupName + "~" + "view");
                    separatorView.setTag(addAttributeGroupName + "~" + "separator~view");
                    labelLayout.setTag(addAttributeGroupName + "~" + "label~layout");
                    valueLayout.setTag(addAttributeGroupName + "~" + "value~layout");
                    fieldEditView.setTag(addAttributeGroupName);
                    if (isEditSection && tagIdentifier != null) {
                        fieldView.setTag(addAttributeGroupName + "~" + "container~" + tagIdentifier);
                    } else {
                        fieldView.setTag(addAttributeGroupName + "~" + "container");
                    }
                }
            } else {
                fieldLabelView.setText(attribute.getModifiedLabel());
                fieldEditView.setEnabled(!attribute.isDisabledField());
                attribute.setAttributeView(fieldEditView);
                List<Attribute.Right> rightList = attribute.getRightData();
                if (rightList != null && rightList.size() > 0) {
                    Attribute.Right rightData = rightList.get(0);
                    String tagName = rightData.getTagName();
                    fieldLabelView.setTag(tagName + "~" + "label");
                    requiredField.setTag(tagName + "~" + "view");
                    separatorView.setTag(tagName + "~" + "separator~view");
                    labelLayout.setTag(tagName + "~" + "label~layout");
                    valueLayout.setTag(tagName + "~" + "value~layout");
                    fieldEditView.setTag(tagName);
                    if (isEditSection && tagIdentifier != null) {
                        // Address type, state and country exist once per address block, so their
                        // container tags include the address id; other tags stay plain.
                        if ("addressType".equals(tagName) || "state".equals(tagName) || "country".equals(tagName)) {
                            fieldView.setTag(tagName + "~" + attribute.getAddressAttributeId() + "~" + "container" + "~" + tagIdentifier);
                        } else if (!attribute.getAddressAttributeId().startsWith("addMoreAttributeId")) {
                            fieldView.setTag(tagName + "~" + "container" + "~" + tagIdentifier);
                        }
                    } else {
                        if ("addressType".equals(tagName) || "state".equals(tagName) || "country".equals(tagName)) {
                            fieldView.setTag(tagName + "~" + attribute.getAddressAttributeId() + "~" + "container");
                        } else if (!attribute.getAddressAttributeId().startsWith("addMoreAttributeId")) {
                            fieldView.setTag(tagName + "~" + "container");
                        }
                    }
                    try {
                        JSONObject tagJsonObject = new JSONObject();
                        if (isEditSection && tagIdentifier != null) {
                            // The map entry uses the address-id form only for non add-more address
                            // fields; add-more fields fall back to the plain form even when the
                            // view has no matching tag.
                            if (!attribute.getAddressAttributeId().startsWith("addMoreAttributeId")
                                    && ("addressType".equals(tagName) || "state".equals(tagName) || "country".equals(tagName))) {
                                tagJsonObject.put("containerTagName", tagName + "~" + attribute.getAddressAttributeId() + "~" + "container" + "~" + tagIdentifier);
                            } else {
                                tagJsonObject.put("containerTagName", tagName + "~" + "container" + "~" + tagIdentifier);
                            }
                        } else {
                            if (!attribute.getAddressAttributeId().startsWith("addMoreAttributeId")
                                    && ("addressType".equals(tagName) || "state".equals(tagName) || "country".equals(tagName))) {
                                tagJsonObject.put("containerTagName", tagName + "~" + attribute.getAddressAttributeId() + "~" + "container");
                            } else {
                                tagJsonObject.put("containerTagName", tagName + "~" + "container");
                            }
                        }
                        tagJsonObject.put("tagType", rightData.getTagType());
                        if (isEditSection && tagIdentifier != null) {
                            if (!"addressType".equals(tagName) && !"state".equals(tagName) && !"country".equals(tagName)) {
                                attributeIdToTagName.put(attribute.getAttributeId() + "~" + tagIdentifier, tagJsonObject);
                                attrIdToAttribute.put(attribute.getAttributeId() + "~" + tagIdentifier, attribute);
                            } else {
                                // For address fields the key is
                                // "<attributeId>[~<identifier>]~~<addressId>", so each address
                                // block gets its own entry.
                                attributeIdToTagName.put(attribute.getAttributeId() + "~" + tagIdentifier + "~~" + attribute.getAddressAttributeId(), tagJsonObject);
                                attrIdToAttribute.put(attribute.getAttributeId() + "~" + tagIdentifier + "~~" + attribute.getAddressAttributeId(), attribute);
                            }
                        } else if (!"addressType".equals(tagName) && !"state".equals(tagName) && !"country".equals(tagName)) {
                            attributeIdToTagName.put(attribute.getAttributeId(), tagJsonObject);
                            attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                        } else {
                            attributeIdToTagName.put(attribute.getAttributeId() + "~~" + attribute.getAddressAttributeId(), tagJsonObject);
                            attrIdToAttribute.put(attribute.getAttributeId() + "~~" + attribute.getAddressAttributeId(), attribute);
                        }
                        tagNameToAttribute.put(tagName, attribute);
                    } catch (JSONException jsonException) {
                        Log.d("LayoutGeneration :: ", "getSectionSpinnerField :: " + jsonException.getMessage());
                    }
                }
            }
            // To display the label for attributes.
            setLabelVisibility(attribute.getIsShowLabel(), labelLayout, from);
            // To display the Advanced Search and Mandatory attributes.
            advancedSearchMandatory(attribute.getSearchObject(), fieldView, from);
            isHasEditPrivilege(fieldView, attribute, from);
            // getAddressAttributeId must be non-null here for every attribute, including
            // non-address ones, or this throws.
            if (!attribute.getAddressAttributeId().startsWith("addMoreAttributeId")) {
                // To display the visible attributes.
                JSONObject visibleObject = attribute.getVisibleObject();
                setVisibilityData(attribute, fieldView, from, visibleObject, tagIdentifier, isEditSection);
                // To display the mandatory attributes.
                JSONObject mandatoryObject = attribute.getMandatoryObject();
                setMandatoryData(attribute, fieldView, from, mandatoryObject, tagIdentifier, isEditSection);
                // To set value the attributes.
                JSONObject valueObject = attribute.getValueObject();
                setValueData(attribute, fieldView, from, valueObject, tagIdentifier, isEditSection);
            }
        }

        return fieldView;

    }



    /**
     * To Create  Switch Field from server.
     * @param parentContainer container holding the generated fields.
     * @param attribute Instance of Attribute holds the Field details from server.
     * @param isFrom Holds the screen name.
     * @param rowId holds the current row position from where this view is called.
     * @param isInRow holds row value.
     * @return LinearLayout for Switch Field.
     */
    private LinearLayout getSectionSwitchField(final ViewGroup parentContainer, Attribute attribute, String isFrom, String rowId, boolean isInRow){
        LinearLayout switchField = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.create_switch,null,false);
        TextView textView = (TextView) switchField.findViewById(R.id.tv_label);
        Switch subSwitch = (Switch) switchField.findViewById(R.id.sw_value);
        View mandView = switchField.findViewById(R.id.view_mandatory);
        View sep = switchField.findViewById(R.id.separator);
        LinearLayout label = (LinearLayout)switchField.findViewById(R.id.label_layout);
        LinearLayout value = (LinearLayout)switchField.findViewById(R.id.ll_value_container);

        if(attribute != null){
            String modifiedLabel = attribute.getModifiedLabel();
            textView.setText( modifiedLabel);
            subSwitch.setEnabled(!attribute.isDisabledField());
            // The first check matches the visible label, not the tag name. The switch is set on
            // only when contact sync is enabled; otherwise it starts off.
            if("Sync to Google".equals(modifiedLabel) && isContactSyncEnabled){
                subSwitch.setChecked(Boolean.TRUE);
            }else {
                subSwitch.setChecked(Boolean.FALSE);
            }
            attribute.setAttributeView(subSwitch);
            String tagNameStr= "";
            List<Attribute.Right> rightList = attribute.getRightData();
            if(rightList != null && rightList.size() > 0){
                Attribute.Right right = rightList.get(0);
                tagNameStr = right.getTagName();
                textView.setTag(tagNameStr+"~label");
                mandView.setTag(tagNameStr+"~view");
                sep.setTag(tagNameStr+"~separator~view");
                label.setTag(tagNameStr+"~label~layout");
                value.setTag(tagNameStr+"~value~layout");
                subSwitch.setTag( tagNameStr);

                // Container tags follow the pattern "<tagName>~container", with "~<rowId>" added
                // for fields inside a row. Other code finds containers by this string, so the
                // format must stay the same.
                if(isInRow )    {

                    if(rowId != null){
                        switchField.setTag(tagNameStr+"~container~"+rowId);
                    }else{
                        switchField.setTag(tagNameStr+"~container");
                    }
                }else{
                    switchField.setTag(tagNameStr+"~container");
                }

                try{
                    JSONObject containerTagNameData = new JSONObject();
                    if(isInRow){

                        if(rowId != null){
                            containerTagNameData.put("containerTagName",tagNameStr+"~container~"+rowId);
                        }else{
                            containerTagNameData.put("containerTagName",tagNameStr+"~container");
                        }
                    }else{
                        containerTagNameData.put("containerTagName",tagNameStr+"~container");
                    }
                    containerTagNameData.put("tagType",right.getTagType());
                    // Row fields are keyed "<attributeId>~<rowId>" so the same attribute can
                    // appear in several rows without overwriting entries. With no rowId, the plain
                    // attribute id is the key, and a later field with the same id replaces it.
                    if(isInRow){

                        if(rowId != null){
                            attributeIdToTagName.put(attribute.getAttributeId()+"~"+rowId,containerTagNameData);
                            attrIdToAttribute.put(attribute.getAttributeId()+"~"+rowId, attribute);
                        }else{
                            attributeIdToTagName.put(attribute.getAttributeId(),containerTagNameData);
                            attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                        }

                    }else{
                        attributeIdToTagName.put(attribute.getAttributeId(),containerTagNameData);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }

                    // Keyed by tag name only, with no row suffix. The attribute in the last row
                    // built wins.
                    tagNameToAttribute.put(tagNameStr, attribute);
                }catch (JSONException e ){
                    Log.d("LayoutGeneration :: ",  "getSectionSwitchField :: "+e.getMessage());
                }
                subSwitch.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        // Marks that the user touched a switch. Returning false lets the switch
                        // still toggle. The checked listener below re-evaluates dependencies only
                        // once this flag is set, so the setChecked calls made while building the
                        // field do not trigger them.
                        isSwitchField = true;
                        return false;
                    }
                });

                final String tagNameData = tagNameStr;
                subSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                        // Looks up the affiliate logo container by its tag. It may be absent from
                        // this page, in which case only the dependency rules run.
                        ViewGroup showLogo = (ViewGroup)parentContainer.findViewWithTag("affiliateLogoId~container");
                        if(isSwitchField){
                            DependencyUtil dependencyUtil = new DependencyUtil(context,parentContainer,attributeIdToTagName, attrIdToAttribute
                                    , drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, false,isFrom);
                            dependencyUtil.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
                            dependencyUtil.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
                            dependencyUtil.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
                            dependencyUtil.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);
                        }
                        // Only the "isAffiliate" switch shows or hides the affiliate logo field.
                        // That field starts out GONE when built in getUploadCaptureField.
                        if("isAffiliate".equals(tagNameData) && showLogo != null){

                            if(isChecked){
                                showLogo.setVisibility(View.VISIBLE);
                            }else{
                                showLogo.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            // This runs after the listener is attached, so checking the "syncToGoogle" switch
            // fires onCheckedChanged. Dependencies only run if a switch was touched earlier.
            if("syncToGoogle".equals(tagNameStr)){
                subSwitch.setChecked(Boolean.TRUE);
            }
            // These setup steps run whether or not the attribute had right data. Visibility,
            // mandatory and value criteria are registered per container, using the same row-aware
            // keys as above.
            setLabelVisibility( attribute.getIsShowLabel(),label, isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), switchField, isFrom);
            isHasEditPrivilege(switchField, attribute, isFrom);
            setVisibilityData(attribute,switchField,isFrom,attribute.getVisibleObject(), rowId, isInRow);
            setMandatoryData(attribute,switchField,isFrom,attribute.getMandatoryObject(), rowId, isInRow);
            setValueData(attribute,switchField,isFrom,attribute.getValueObject(), rowId, isInRow);
        }

        return switchField;
    }

    /**
     * To Create an upload / capture field whose buttons open the file manager or the camera.
     * @return LinearLayout for the upload capture field.
     */
    private LinearLayout getUploadCaptureField(final Context con,final ViewGroup pageCont,final Attribute attribute,final String isFrom,final String rowId,final boolean isInRow, final Section section,final String uploadTagName){

        LinearLayout uploadCaptureField = (LinearLayout) LayoutInflater.from(con).inflate(R.layout.upload_capture,null,false);
        LinearLayout uploadCaptureContainer = (LinearLayout) uploadCaptureField.findViewById(R.id.ll_upload_capture_container);
        final LinearLayout uploadCapture = (LinearLayout) uploadCaptureContainer.findViewById(R.id.upload_capture);
        final LinearLayout uploadContainer = (LinearLayout) uploadCaptureContainer.findViewById(R.id.ll_upload_container);
        final TextView labelTextView = (TextView) uploadCaptureField.findViewById(R.id.tv_label);
        TextView uploadFile = (TextView) uploadCapture.findViewById(R.id.tv_upload);
        TextView captureImage = (TextView) uploadCapture.findViewById(R.id.tv_capture);
        View mandView = uploadCaptureField.findViewById(R.id.view_mandatory);
        View sep = uploadCaptureField.findViewById(R.id.separator);
        LinearLayout label = (LinearLayout)uploadCaptureField.findViewById(R.id.label_layout);
        LinearLayout value = (LinearLayout)uploadCaptureField.findViewById(R.id.value_layout);

        // Assumes the context is an Activity. Any other Context throws ClassCastException here,
        // before the null check on attribute.
        final Activity parentActivity = (Activity)con;

        if(attribute != null){

            labelTextView.setText(attribute.getModifiedLabel());
            uploadCaptureContainer.setEnabled(!attribute.isDisabledField());
            // The attribute's view is set twice. The second call, with the outer field, is the one
            // that stays.
            attribute.setAttributeView(uploadCaptureContainer);
            uploadCaptureContainer.setTag(attribute.getAttributeId()+"~value");
            attribute.setAttributeView(uploadCaptureField);
            final String isMultiFile = attribute.getIsMultiFile();
            List<Attribute.Right> rightList = attribute.getRightData();
            if(rightList != null && rightList.size() > 0){
                Attribute.Right right = rightList.get(0);
                String tagName = right.getTagName();
                attribute.getTextAreaMessage();

                labelTextView.setTag(tagName+"~label");
                mandView.setTag(tagName+"~view");
                sep.setTag(tagName+"~separator~view");
                label.setTag(tagName+"~label~layout");
                value.setTag(tagName +"~value~layout");
                uploadCaptureContainer.setTag( tagName);

                if(isInRow )    {

                    if(rowId != null){
                        uploadCaptureField.setTag(tagName+"~container~"+rowId);
                    }else{
                        uploadCaptureField.setTag(tagName+"~container");
                    }
                }else{
                    uploadCaptureField.setTag(tagName+"~container");
                }

                try{
                    JSONObject containerTagNameData = new JSONObject();
                    if(isInRow){

                        if(rowId != null){
                            containerTagNameData.put("containerTagName",tagName+"~container~"+rowId);
                        }else{
                            containerTagNameData.put("containerTagName",tagName+"~container");
                        }
                    }else{
                        containerTagNameData.put("containerTagName",tagName+"~container");
                    }
                    containerTagNameData.put("tagType",right.getTagType());
                    if(isInRow){

                        if(rowId != null){
                            attributeIdToTagName.put(attribute.getAttributeId()+"~"+rowId,containerTagNameData);
                            attrIdToAttribute.put(attribute.getAttributeId()+"~"+rowId, attribute);
                        }else{
                            attributeIdToTagName.put(attribute.getAttributeId(),containerTagNameData);
                            attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                        }

                    }else{
                        attributeIdToTagName.put(attribute.getAttributeId(),containerTagNameData);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }

                    tagNameToAttribute.put(tagName, attribute);
                }catch (JSONException e ){
                    Log.d("LayoutGeneration :: ",  "getUploadCaptureField :: "+e.getMessage());
                }
                // The affiliate logo upload field starts hidden. The "isAffiliate" switch shows it
                // when checked.
                if("affiliateLogoId".equals(tagName)){
                    uploadCaptureField.setVisibility(View.GONE);
                }

            }

            uploadFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean isMultiFiles;
                    // Another file is allowed when nothing has been attached yet, or when
                    // multi-file is not exactly the string "false". A null or any other value
                    // counts as multi-file.
                    if(uploadContainer.getChildCount() >= 1 && "false".equals(isMultiFile)){
                        isMultiFiles = false;

                    }else{
                        isMultiFiles = true;
                    }
                    // Remembers the page container in a static field before leaving for the file
                    // manager or camera, so the result can be put back into this page. It is
                    // shared by every instance, so the last click wins.
                    optionPageContainer = pageCont;

                    if(isMultiFiles) {
                        if (commonUtil.isConnectingToInternet()) {

                            Intent imageIntent = new Intent(con, FileManager.class);
                            imageIntent.putExtra("analytics_screenName", "Receipt: Attachment");
                            imageIntent.putExtra("rowId", rowId);
                            imageIntent.putExtra("isFromTag", "fileUpload");
                            imageIntent.putExtra("tagName", uploadTagName);
                            // Result arrives with request code 10 in the parent activity. The
                            // rowId and tag name extras say which field receives the file.
                            parentActivity.startActivityForResult(imageIntent, 10);
                        } else {
                            // Disables the button while offline, then shows the connection prompt
                            // for this view.
                            view.setClickable(Boolean.FALSE);
                            commonUtil.showConfirmation(view);
                        }
                    }else{
                        new AlertDialogUtil().alertDialogBuilder(con,"Alert","To upload multiple files, please contact your administrator to enable an option in web app.",1,LayoutGeneration.this,null,0,null);
                    }

                }
            });
            captureImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean isMultiFiles;
                    if(uploadContainer.getChildCount() >= 1 && "false".equals(isMultiFile)){
                        isMultiFiles = false;

                    }else{
                        isMultiFiles = true;
                    }
                    optionPageContainer = pageCont;

                    if(isMultiFiles) {



                        // Camera capture is handed to the host activity. Only VelvizaHomePage and
                        // CommonActivities are supported; any other host ignores the tap silently.
                        if (parentActivity != null && parentActivity instanceof VelvizaHomePage) {

                            ((VelvizaHomePage) parentActivity).captureMethod(rowId, uploadTagName, null, "fileUpload");

                        } else if (parentActivity != null && parentActivity instanceof CommonActivities) {

                            ((CommonActivities) parentActivity).captureMethod(rowId, uploadTagName, null, "fileUpload");

                        }

                    }else {

                        new AlertDialogUtil().alertDialogBuilder(con,"Alert","To upload multiple files, please contact your administrator to enable an option in web app.",1,LayoutGeneration.this,null,0,null);

                    }

                }
            });

            setLabelVisibility(attribute.getIsShowLabel(), label,isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), uploadCaptureField, isFrom);
            isHasEditPrivilege(uploadCaptureField,attribute,isFrom );

            setVisibilityData(attribute, uploadCaptureField, isFrom, attribute.getVisibleObject(), rowId, isInRow);
            setMandatoryData(attribute, uploadCaptureField, isFrom, attribute.getMandatoryObject(), rowId, isInRow);
            setValueData(attribute, uploadCaptureField, isFrom, attribute.getValueObject(), rowId, isInRow);
        }
        return uploadCaptureField;

    }

    /**
     * To Create  Normal Check Group Field from server.
     * @param parentContainer container holding the generated fields.
     * @param attribute Instance of Attribute holds the Field details from server.
     * @param isFrom Holds the screen name.
     * @param rowId holds the current row position from where this view is called.
     * @param isInRow holds row value.
     * @return LinearLayout for Check Group Field.
     */
    private LinearLayout getSectionCheckGroup(final ViewGroup parentContainer, Attribute attribute, String isFrom, String rowId, boolean isInRow){
        LinearLayout checkGroupField = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.create_checkbox,null,false);
        TextView textView = (TextView) checkGroupField.findViewById(R.id.tv_label);
        LinearLayout valueCont = (LinearLayout) checkGroupField.findViewById(R.id.ll_value_container);
        View sep = checkGroupField.findViewById(R.id.separator);
        View mandView = checkGroupField.findViewById(R.id.view_mandatory);
        LinearLayout label = (LinearLayout)checkGroupField.findViewById(R.id.label_layout);
        LinearLayout value = (LinearLayout)checkGroupField.findViewById(R.id.value_layout);

        if(attribute != null){
            textView.setText(attribute.getModifiedLabel());
            valueCont.setEnabled(!attribute.isDisabledField());
            attribute.setAttributeView(valueCont);
            List<Attribute.Right> rightList = attribute.getRightData();
            if(rightList != null && rightList.size() > 0){
                Attribute.Right right = rightList.get(0);
                String tagNameStr = right.getTagName();

                textView.setTag(tagNameStr+"~label");
                mandView.setTag(tagNameStr+"~view");
                sep.setTag(tagNameStr+"~separator~view");
                label.setTag(tagNameStr+"~label~layout");
                value.setTag(tagNameStr+"~value~layout");
                valueCont.setTag( attribute.getAttributeId()+"~value");
                if(isInRow )    {

                    if(rowId != null){
                        checkGroupField.setTag(tagNameStr+"~container~"+rowId);
                    }else{
                        checkGroupField.setTag(tagNameStr+"~container");
                    }
                }else{
                    checkGroupField.setTag(tagNameStr+"~container");
                }

                try{
                    JSONObject containerTagNameData = new JSONObject();
                    if(isInRow){

                        if(rowId != null){
                            containerTagNameData.put("containerTagName",tagNameStr+"~container~"+rowId);
                        }else{
                            containerTagNameData.put("containerTagName",tagNameStr+"~container");
                        }
                    }else{
                        containerTagNameData.put("containerTagName",tagNameStr+"~container");
                    }
                    containerTagNameData.put("tagType",right.getTagType());
                    if(isInRow){

                        if(rowId != null){
                            attributeIdToTagName.put(attribute.getAttributeId()+"~"+rowId,containerTagNameData);
                            attrIdToAttribute.put(attribute.getAttributeId()+"~"+rowId, attribute);
                        }else{
                            attributeIdToTagName.put(attribute.getAttributeId(),containerTagNameData);
                            attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                        }

                    }else{
                        attributeIdToTagName.put(attribute.getAttributeId(),containerTagNameData);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }

                    tagNameToAttribute.put(tagNameStr, attribute);
                }catch (JSONException e ){
                    Log.d("LayoutGeneration :: ",  "getSectionCheckGroup :: "+e.getMessage());
                }
                List<DropDown> finalDropDownValue = new ArrayList<>();
                JSONObject dataColumnObject = attribute.getDataTableColumn();
                String sorting = null;
                if(dataColumnObject != null){

                    sorting = dataColumnObject.optString("sort");
                }
                // Builds one checkbox row per entry of the right list, not only the first entry
                // used for tags above. A "Custom" attribute only collects its rows here; they are
                // sorted and added after the loop.
                for(int i = 0 ; i< rightList.size(); i++){
                    View rowLayout = LayoutInflater.from(context).inflate(R.layout.create_check_row,null,false);
                    CheckBox subCheckBox = (CheckBox) rowLayout.findViewById(R.id.cb_value);
                    Attribute.Right rightData = rightList.get(i);

                    DropDown dropDown = new DropDown();
                    JSONArray arrayOptions = null;
                    try{
                        arrayOptions = new JSONArray(rightData.getOptions());
                    }catch (JSONException e ){
                        Log.d("LayoutGeneration",  "getSectionCheckGroup : "+e.getLocalizedMessage());
                    }
                    String optionStr = "";
                    if(arrayOptions != null){
                        // Each pass overwrites optionStr, so only the last trimmed option of the
                        // array is kept. An empty or unparsable options string leaves the label
                        // empty.
                        for(int k = 0; k < arrayOptions.length(); k++){
                            optionStr = arrayOptions.optString(k).trim();
                        }
                    }
                    String optionVal = optionStr;
                    // Option text may carry HTML entities; Html.fromHtml turns them into plain
                    // text before it is shown or sorted, so "A &amp; B" becomes "A & B".
                    String optionValue = Html.fromHtml(optionVal).toString();
                    if("Custom".equals(attribute.getType())){
                        dropDown.setId(rightData.getTagId()) ;
                        dropDown.setName(optionValue);
                        finalDropDownValue.add(dropDown);

                    }else{

                        subCheckBox.setText(optionValue);
                        subCheckBox.setTag(rightData.getTagId());
                        valueCont.addView(rowLayout);
                    }
                    // Records that a real touch happened, and returns false so the checkbox still
                    // handles the touch itself. The checked listener uses this flag to tell user
                    // taps from state set in code.
                    subCheckBox.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {

                            isCheckBoxTouch = true;
                            return false;
                        }
                    });
                    subCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            // Dependency rules are re-run only after a touch has been seen. Note
                            // the flag is shared by all check groups on this instance and is never
                            // reset here, so after the first touch, changes set in code also
                            // trigger the rules.
                            if(isCheckBoxTouch){
                                DependencyUtil dependencyUtil = new DependencyUtil(context,parentContainer,attributeIdToTagName, attrIdToAttribute
                                        , drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,false,isFrom);
                                dependencyUtil.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
                                dependencyUtil.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
                                dependencyUtil.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
                                dependencyUtil.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);
                            }

                        }
                    });
                }

                // For "Custom" attributes the checkboxes are built from the collected values. The
                // sort applies only when the data table column gives a "sort" key; optString
                // returns "" when the key is absent, so sorting is not null whenever a column
                // object exists.
                if(finalDropDownValue.size() > 0 && "Custom".equals(attribute.getType())){

                    if(sorting != null){
                        finalDropDownValue = commonUtil.sortValues(finalDropDownValue,sorting);
                    }
                    for (int j = 0; j < finalDropDownValue.size(); j++) {

                        DropDown dropDown = finalDropDownValue.get(j);
                        View subLayout = LayoutInflater.from(context).inflate(R.layout.create_check_row,null,false);
                        CheckBox checkValue = (CheckBox)subLayout.findViewById(R.id.cb_value);
                        checkValue.setTag(dropDown.getId()) ;
                        checkValue.setText(dropDown.getName());
                        // Only the CheckBox itself is added to the value container, not its
                        // inflated row layout. This differs from the non-custom branch, which adds
                        // the whole row.
                        valueCont.addView(checkValue);

                        checkValue.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {

                                isCheckBoxTouch = true;
                                return false;
                            }
                        });
                        checkValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                if(isCheckBoxTouch){
                                    DependencyUtil dependencyUtil = new DependencyUtil(context,parentContainer,attributeIdToTagName, attrIdToAttribute
                                            , drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,false,isFrom);
                                    dependencyUtil.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
                                    dependencyUtil.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
                                    dependencyUtil.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
                                    dependencyUtil.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);
                                }
                            }
                        });
                    }
                }


            }
            setLabelVisibility( attribute.getIsShowLabel(),label,isFrom);

            advancedSearchMandatory(attribute.getSearchObject(), checkGroupField, isFrom);
            isHasEditPrivilege(checkGroupField, attribute, isFrom);

            setVisibilityData(attribute, checkGroupField, isFrom, attribute.getVisibleObject(), rowId, isInRow);
            setMandatoryData(attribute,checkGroupField,isFrom,attribute.getMandatoryObject(), rowId, isInRow);
            setValueData(attribute,checkGroupField,isFrom,attribute.getValueObject(), rowId, isInRow);
        }

        return checkGroupField;
    }


	/**
	 * Builds a labelled radio group for an attribute, records it in the lookup maps used by
	 * DependencyUtil, and applies label, privilege, visibility, mandatory and value rules. With a
	 * null attribute, the bare inflated layout is returned.
	 */
	private LinearLayout getSectionRadioGroup(final ViewGroup parentContainer, Attribute attribute, final String isFrom, String tag, boolean isSetupTag) {
		LinearLayout radioContainer = null;
		radioContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.create_radio, null, false);
		TextView labelName = (TextView) radioContainer.findViewById(R.id.tv_label);
		RadioGroup valueContainer = (RadioGroup) radioContainer.findViewById(R.id.rg_value_container);
		View separator = radioContainer.findViewById(R.id.separator);
        View mandatoryView = radioContainer.findViewById(R.id.view_mandatory);
        LinearLayout labelLayout = (LinearLayout) radioContainer.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) radioContainer.findViewById(R.id.value_layout);
		if (attribute != null) {
			labelName.setText(attribute.getModifiedLabel());
			valueContainer.setEnabled(!attribute.isDisabledField());
			attribute.setAttributeView(valueContainer);
			List<Attribute.Right> rightData = attribute.getRightData();
			// Tags and options come from rightData; if it is empty, no tags or buttons are set,
			// but the later rule calls still run.
			if (rightData != null && rightData.size() > 0) {
				Attribute.Right attributeRight = rightData.get(0);
                    String tagName = attributeRight.getTagName();
                    labelName.setTag(tagName + "~label");
                    mandatoryView.setTag(tagName + "~view");
                    separator.setTag(tagName + "~separator~view");
                    labelLayout.setTag(tagName + "~label~layout");
                    valueLayout.setTag(tagName + "~value~layout");
					valueContainer.setTag(attribute.getAttributeId() + "~value");
					// When a setup tag is present, the tag is added as a suffix to the container
					// tag and to the map keys, so the same attribute can appear more than once
					// without its entries overwriting each other.
					if (isSetupTag && tag != null) {
                        radioContainer.setTag(tagName + "~container" + "~" + tag);
					} else {
                        radioContainer.setTag(tagName + "~container");
					}

					// The layout is hidden but still built and registered, so dependency rules can
					// later make it visible again.
					if (!commonUtil.isAttributeVisible(objectId, tagName, isFrom)) {
						radioContainer.setVisibility(View.GONE);
					}
					try {
						JSONObject tagNameObj = new JSONObject();
						if (isSetupTag && tag != null) {
							tagNameObj.put("containerTagName", tagName + "~container" + "~" + tag);
						} else {
							tagNameObj.put("containerTagName", tagName + "~container");
						}
						tagNameObj.put("tagType", attributeRight.getTagType());
						// The key suffix here must match the one in the container tag above, since
						// the dependency lookups find the view through the containerTagName stored
						// under this key.
						if (isSetupTag && tag != null) {
							attributeIdToTagName.put(attribute.getAttributeId() + "~" + tag, tagNameObj);
							attrIdToAttribute.put(attribute.getAttributeId() + "~" + tag, attribute);
						} else {
							attributeIdToTagName.put(attribute.getAttributeId(), tagNameObj);
							attrIdToAttribute.put(attribute.getAttributeId(), attribute);
						}
						// tagNameToAttribute is keyed only by tag name, so repeated setup-tagged
						// copies overwrite each other here.
						tagNameToAttribute.put(tagName, attribute);
					} catch (JSONException e) {
						Log.d("LayoutGeneration :: ", "getSectionRadioGroup :: " + e.getMessage());
					}
					List<DropDown> customOptions = new ArrayList<>();
					String sort = null;
					JSONObject dataTableColumn = attribute.getDataTableColumn();
					if (dataTableColumn != null) {
						sort = dataTableColumn.optString("sort");
					}
					for (int i = 0; i < rightData.size(); i++) {
						attributeRight = rightData.get(i);
						DropDown customDrop = new DropDown();
						String enabled = attributeRight.isEnabled();
						// An option is skipped only when isEnabled() is exactly "false"; a null or
						// any other value keeps it.
						if (!"false".equals(enabled)) {
							RadioButton dynamicRadio = new AppCompatRadioButton(
									context);
							// The tag "tagId||tagName" identifies the selected option; Custom
							// options carry the same id through DropDown, so both paths tag their
							// buttons the same way.
							dynamicRadio.setTag(attributeRight.getTagId() + "||" + attributeRight.getTagName());
							JSONArray optionArray = null;

							try {
								optionArray = new JSONArray(attributeRight.getOptions());
							} catch (JSONException e) {
								Log.d("LayoutGeneration", "getSectionRadioGroup : " + e.getLocalizedMessage());
							}
							// Only the last option entry is used as the label
							String optionValue = "";
							if (optionArray != null) {
								// Only the last entry of the option array survives the loop, so an
								// array like ["A","B"] labels the button "B"; an empty or
								// unparsable array leaves the label empty.
								for (int i1 = 0, length = optionArray.length(); i1 < length; i1++) {
									optionValue = optionArray.optString(i1);
									optionValue = optionValue.trim();
								}
							}
							Spanned spanned = Html.fromHtml(optionValue);
							optionValue = spanned.toString();
							// Custom attributes are gathered first so they can be sorted before
							// any button is added; the other types are added straight away in
							// rightData order.
							if ("Custom".equals(attribute.getType())) {
								customDrop.setId(attributeRight.getTagId() + "||" + attributeRight.getTagName());
								customDrop.setName(optionValue);
								customOptions.add(customDrop);
							} else {
								dynamicRadio.setText(optionValue);
								valueContainer.addView(dynamicRadio);
							}
							// Returning false lets the touch go on to the button, so it still gets
							// checked; the listener only records that the change came from the
							// user.
							dynamicRadio.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    isRadioTouch = true;
                                    return false;
                                }
                            });
						}
						// The listener is reattached on every pass of the loop, so only the last
						// one set stays in effect; all of them share the same isRadioTouch flag.
						valueContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // isRadioTouch is set only by a real touch on one of these
                                // buttons, so programmatic checks made while filling in values do
                                // not trigger a dependency refresh. The flag is never reset here,
                                // so once any button has been touched, every later change
                                // refreshes too.
                                if (isRadioTouch) {
                                    DependencyUtil dependency = new DependencyUtil(context, parentContainer,
                                            attributeIdToTagName, attrIdToAttribute, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, false, isFrom);
                                    dependency.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
                                    dependency.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
                                    dependency.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
                                    dependency.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);
                                }
                            }
                        });
					}
					// Only Custom attributes have buttons in customOptions, so this block adds
					// them once, after sorting by the data table column's sort value.
					if (customOptions.size() > 0 && "Custom".equals(attribute.getType())) {
						if (sort != null) {
							customOptions = commonUtil.sortValues(customOptions, sort);
						}

						for (int i = 0; i < customOptions.size(); i++) {
							DropDown dropDown = customOptions.get(i);
							RadioButton dynamicRadio = new AppCompatRadioButton(context);
							dynamicRadio.setTag(dropDown.getId());
							dynamicRadio.setText(dropDown.getName());
							valueContainer.addView(dynamicRadio);
							dynamicRadio.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    isRadioTouch = true;
                                    return false;
                                }
                            });
						}
					}
				}
			setLabelVisibility(attribute.getIsShowLabel(), labelLayout, isFrom);
			advancedSearchMandatory(attribute.getSearchObject(), radioContainer, isFrom);
			isHasEditPrivilege(radioContainer, attribute, isFrom);
			setVisibilityData(attribute, radioContainer, isFrom, attribute.getVisibleObject(), tag, isSetupTag);
			setMandatoryData(attribute, radioContainer, isFrom, attribute.getMandatoryObject(), tag, isSetupTag);
			setValueData(attribute, radioContainer, isFrom, attribute.getValueObject(), tag, isSetupTag);
		}
		return radioContainer;
	}

	/**
	 * Builds a From/To search range field. The currency label and spinner are always hidden, even
	 * though the currency text is still set.
	 */
	private ViewGroup getSectionAdvancedSearchInputField(Attribute attribute, String isFrom) {
		ViewGroup advancedSearchViewGroup = null;
		advancedSearchViewGroup = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.search_currency, null, false);
		DefaultConstants defaultConstantsInstance = DefaultConstants.getDefaultConstantsInstance();
		TextView advancedSearchlabel = (TextView)advancedSearchViewGroup.findViewById(R.id.tv_label);
		View advanceSearchValueLayout = advancedSearchViewGroup.findViewById(R.id.ll_value_container);
		EditText fromValue = (EditText) advancedSearchViewGroup.findViewById(R.id.et_value);
		EditText toValue = (EditText) advancedSearchViewGroup.findViewById(R.id.et_to_value);
		TextView currency = (TextView)advancedSearchViewGroup.findViewById(R.id.tv_currency);
		Spinner spinner = (Spinner) advancedSearchViewGroup.findViewById(R.id.sp_currency);
		currency.setVisibility(View.GONE);
		spinner.setVisibility(View.GONE);
		advancedSearchlabel.setText(attribute.getModifiedLabel());
		attribute.setAttributeView(advanceSearchValueLayout);
		List<Attribute.Right> rightData = attribute.getRightData();
		String maxLength = null;
		String rightTagName = null;
		// Without rightData, rightTagName stays null, so the tags become "null~FromValue" and
		// "null~ToValue" and the container gets no tag.
		if (rightData != null && rightData.size() > 0) {
			Attribute.Right right = rightData.get(0);
			maxLength = right.getMaxLength();
			rightTagName = right.getTagName();
			advancedSearchViewGroup.setTag(rightTagName + "~container");
		}
		setMaxLength(maxLength, fromValue, isFrom);
		setMaxLength(maxLength, toValue, isFrom);
		fromValue.setHint("From");
		fromValue.setTag(rightTagName+"~FromValue");
		toValue.setHint("To");
		toValue.setTag(rightTagName+"~ToValue");
		currency.setText(defaultConstantsInstance.getUserData().getCurrencyCode());
		spinner.setVisibility(View.GONE);
		if (!commonUtil.isAttributeVisible(objectId, rightTagName, isFrom)) {
			advancedSearchViewGroup.setVisibility(View.GONE);
		}
		advancedSearchMandatory(attribute.getSearchObject(), advancedSearchViewGroup, isFrom);
		return advancedSearchViewGroup;
	}

	/**
	 * Applies a length limit only for a numeric string. Null, empty, "MAX_LENGTH" and "undefined"
	 * leave the field unlimited; any other non-numeric text makes parseInt throw
	 * NumberFormatException.
	 */
	protected void setMaxLength(String rightData, EditText editText, String isFrom) {
		if (rightData != null && !"MAX_LENGTH".equals(rightData) && !"".equals(rightData)) {
			if (!"undefined".equals(rightData)){
				int maxlength = Integer.parseInt(rightData);
				// setFilters replaces any filters the field already has, so "20" caps input at 20
				// characters and removes earlier filters.
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
			}
		}
	}


	/*
	 * Builds the input view for a single attribute: inflates the field layout,
	 * wires labels, tags, hints, visibility, enabled state and listeners, and
	 * applies the attribute's reference, formula and number rules.
	 */
	private LinearLayout getSectionInputField(final Attribute attribute,
			final String isFrom, final String json,
			final boolean isTableSection, final ViewGroup pageContainer,
			final Section section) {
		TextView label;
		LinearLayout returnLayout = null;

		EditText value;
		TextView caseSla;
		View mandatory, view;
		final DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		LinearLayout labelLayout, valueLayout;

		FlowLayout labelsContainer;

		returnLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.create_input, null, false);
		label = (TextView) returnLayout.findViewById(R.id.tv_label);
		value = (EditText) returnLayout.findViewById(R.id.et_value);
		caseSla = (TextView) returnLayout.findViewById(R.id.tv_case_sla);
		mandatory = returnLayout.findViewById(R.id.view_mandatory);
		view = returnLayout.findViewById(R.id.separator);
		labelLayout = (LinearLayout) returnLayout.findViewById(R.id.label_layout);
		valueLayout = (LinearLayout) returnLayout
				.findViewById(R.id.value_layout);
		final ExpenseReportHelper helper = new ExpenseReportHelper(context);
		labelsContainer = (FlowLayout) returnLayout
				.findViewById(R.id.flay_labels_container);
		if (attribute != null) {
			String labelName = attribute.getModifiedLabel();
			JSONObject attributeData = attribute.getAttributeData();
			final String textCase = attribute.getTextCase();
			boolean isFormulaAttribute = false;

			if (attributeData != null) {
				isFormulaAttribute = attributeData
						.optBoolean("isFormulaAttribute");
			}
			final JSONObject additionData = attribute.getSelectedAttribute();
			label.setText(labelName);

			value.setEnabled(!attribute.isDisabledField());
			attribute.setAttributeView(value);

			final List<Attribute.Right> rightData = attribute.getRightData();
			if (rightData != null && rightData.size() > 0) {
				final Attribute.Right right = rightData.get(0);
				final String tagName = right.getTagName();
				final String tagType = right.getTagType();

				label.setTag(R.string.label_tag, tagName + "~label");
				label.setTag(R.string.attribute_tag, attribute);
				mandatory.setTag(tagName + "~view");
				view.setTag(tagName + "~separator~view");
				labelLayout.setTag(tagName + "~label~layout");

				valueLayout.setTag(tagName + "~value~layout");
				value.setTag(tagName);
				labelsContainer.setTag(tagName);
				if (isTableSection && json != null) {
					returnLayout.setTag(tagName + "~container~" + json);
				} else {
					returnLayout.setTag(tagName + "~container");
				}

				if (!commonUtil.isAttributeVisible(objectId, tagName, isFrom)) {
					returnLayout.setVisibility(View.GONE);
				}
				// Formula inputs are read-only except in advanced search. A non-empty
				// selected-attribute object also sets up amount-in-words handling and multi-line
				// display.
				if ("input".equals(tagType) && isFormulaAttribute) {
					if (additionData != null) {
						if (additionData.length() != 0) {
							if (!"AdvancedSearch".equals(isFrom)) {
								value.setEnabled(false);
							}
							formToWords(additionData, tagName, textCase);
							value.setSingleLine(false);
						}
					} else {
						if (!"AdvancedSearch".equals(isFrom)) {
							value.setEnabled(false);
						}
					}
				}
				if ("dueIn".equals(tagName)
						&& objectId == AppConstants.OBJECT_PROJECTS) {
					attribute.setIsMandatory("false");
				}

				if ("supplierItemNumber".equals(tagName)) {
					if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
						value.setEnabled(false);
					}
				}

				// Reference fields are read-only outside advanced search, except
				// supplierItemPrice. Associate data is copied into the reference object, and the
				// driving tag is recorded once in drivingReferenceTagName.
				if ("referenceField".equals(tagType)
						&& !"AdvancedSearch".equals(isFrom)) {
					if (!"supplierItemPrice".equals(tagName)) {
						value.setEnabled(false);
						JSONObject referenceObject = attribute
								.getReferenceObject();
						JSONObject associateObject = attribute
								.getAssociateObject();

						if (associateObject != null && referenceObject != null) {
							try {
								referenceObject
										.put("referenceTagName",
												associateObject
														.optString("referenceTagName"));
								referenceObject
										.put("referenceAttributeTag",
												associateObject
														.optString("referenceAttributeTag"));
								referenceObject
										.put("referenceAttributeId",
												associateObject
														.optString("referenceAttributeId"));
								referenceObject.put("associatedObject",
										associateObject);
								if ("address"
										.equals(associateObject
												.optString("referenceAttributeTag"))) {
									// Address references show the address type as their label,
									// with "Billing Address" as the default.
									label.setText(associateObject.optString(
											"addressType", "Billing Address"));
								}
							} catch (JSONException e) {
								Log.d("LayoutGeneration",
										"getSectionInputField: "
												+ e.getMessage());
							}
						}
						if(referenceObject!=null) {
							String drivingTagName = referenceObject
									.optString("tagName");
							if (!drivingReferenceTagName
									.contains(drivingTagName)) {
								drivingReferenceTagName.add(drivingTagName);
							}
						}
						referenceAppField.put(tagName, referenceObject);
					}
				}
				try {
					JSONObject viewObject = new JSONObject();
					if (isTableSection && (json != null)) {
						if ("email".equals(right.getTagType())
								|| "phone".equals(right.getTagType())) {
							// Email and phone containers are keyed by attribute id rather than tag
							// name, unlike other fields.
							viewObject.put("containerTagName", attribute
									.getAttributeId()
									+ "~container~"
									+ json);
						} else if (!attribute.getAddressAttributeId()
								.startsWith("addMoreAttributeId")) {
							// Address parts repeat across address blocks, so the address attribute
							// id goes into the key. This keeps, for example, two "city" fields
							// from colliding.
							if ("addressLine1".equals(tagName)
									|| "addressLine2".equals(tagName)
									|| "city".equals(tagName)
									|| "state".equals(tagName)
									|| "zipCode".equals(tagName)
									|| "deliveryInstructions".equals(tagName)) {
								viewObject.put("containerTagName", tagName
										+ "~"
										+ attribute.getAddressAttributeId()
										+ "~container~" + json);
							} else {
								viewObject.put("containerTagName", tagName
										+ "~container~" + json);
							}
						}
					} else {
						if ("email".equals(right.getTagType())
								|| "phone".equals(right.getTagType())) {
							viewObject.put("containerTagName", attribute
									.getAttributeId()
									+ "~container");
						} else if (!attribute.getAddressAttributeId()
								.startsWith("addMoreAttributeId")) {
							if ("addressLine1".equals(tagName)
									|| "addressLine2".equals(tagName)
									|| "city".equals(tagName)
									|| "state".equals(tagName)
									|| "zipCode".equals(tagName)
									|| "deliveryInstructions".equals(tagName)) {
								viewObject.put("containerTagName", tagName
										+ "~"
										+ attribute.getAddressAttributeId()
										+ "~container");
							} else {
								viewObject.put("containerTagName", tagName
										+ "~container");
							}
						}
					}
					viewObject.put("tagType", right.getTagType());
					if (isTableSection && json != null) {

						if (!"addressLine1".equals(tagName)
								&& !"addressLine2".equals(tagName)
								&& !"city".equals(tagName)
								&& !"state".equals(tagName)
								&& !"zipCode".equals(tagName)
								&& !"deliveryInstructions".equals(tagName)) {
							attributeIdToTagName.put(
									attribute.getAttributeId() + "~" + json,
									viewObject);
							attrIdToAttribute.put(attribute.getAttributeId()
									+ "~" + json, attribute);
						} else {
							// Address parts are keyed as attributeId~json~~addressAttributeId.
							// Other table fields are keyed as attributeId~json.
							attributeIdToTagName.put(
									attribute.getAttributeId() + "~" + json
											+ "~~"
											+ attribute.getAddressAttributeId(),
									viewObject);
							attrIdToAttribute.put(
									attribute.getAttributeId() + "~" + json
											+ "~~"
											+ attribute.getAddressAttributeId(),
									attribute);
						}
					} else {
						if (!"addressLine1".equals(tagName)
								&& !"addressLine2".equals(tagName)
								&& !"city".equals(tagName)
								&& !"state".equals(tagName)
								&& !"zipCode".equals(tagName)
								&& !"deliveryInstructions".equals(tagName)) {
							attributeIdToTagName.put(attribute.getAttributeId(),
									viewObject);
							attrIdToAttribute.put(attribute.getAttributeId(),
									attribute);
						} else {
							attributeIdToTagName.put(
									attribute.getAttributeId()
											+ "~~"
											+ attribute
													.getAddressAttributeId(),
									viewObject);
							attrIdToAttribute
									.put(attribute.getAttributeId()
											+ "~~"
											+ attribute
													.getAddressAttributeId(),
											attribute);
						}
					}
					// Keyed by tag name only, so a later attribute with the same tag name replaces
					// an earlier one.
					tagNameToAttribute.put(tagName, attribute);
				} catch (JSONException e) {
					Log.d("LayoutGeneration :: ",
							"getSectionInputField :: " + e.getMessage());
				}

				if ("number".equals(right.getTagType())) {
					value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					if ("AdvancedSearch".equals(isFrom)) {
						// setFilters replaces the filter array. The probability and cvv filters
						// below therefore override this 15-character limit rather than adding to
						// it.
						value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								15) });
					}
					if ("probability".equals(tagName)) {
						value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								6) });
					} else if ("cvvNumber".equals(tagName)) {
						value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								4) });
						value.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
					}
				} else if ("link".equals(right.getTagType())
						|| "website".equals(tagName)) {
					value.setInputType(InputType.TYPE_CLASS_TEXT);
				} else if ("email".equals(right.getTagType())) {
					value.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				}
				if ("district".equals(tagName)) {
					returnLayout.setVisibility(View.GONE);
				}
				if ("caseEmail".equals(tagName)) {

					value.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				}
				if (tagName != null
						&& ("salesCycleName".equals(tagName) || "probability"
								.equals(tagName))) {
					// For opportunities with automatic sales cycles, these fields are hidden
					// except in edit and advanced search. In edit, the sales cycle name is
					// read-only. With manual cycles, the sales cycle name is always hidden.
					if(AppConstants.OBJECT_OPPORTUNITIES == objectId) {
						if ("Automatic".equals(opportunitiesHelper
								.getSalesCycleType())
								&& !"AdvancedSearch".equals(isFrom)) {
							if (!"Edit".equals(isFrom)) {
								returnLayout.setVisibility(View.GONE);
							} else if (("salesCycleName".equals(tagName))) {
								if (("Edit".equals(isFrom))
										&& "Automatic".equals(opportunitiesHelper
												.getSalesCycleType())) {
									value.setEnabled(false);
								}
							}
						} else if ("salesCycleName".equals(tagName)) {
							returnLayout.setVisibility(View.GONE);
						}
					}
				}
				if (tagName != null
						&& ("approverObjectRefName".equals(tagName) || "currentApprover"
								.equals(tagName))
						&& objectId != AppConstants.OBJECT_WORKODERS) {
					// Outside work orders, approver fields are hidden on create and in advanced
					// search, and read-only on edit.
					if ("Create".equals(isFrom) || "AdvancedSearch".equals(isFrom)) {
						returnLayout.setVisibility(View.GONE);
					} else if ("Edit".equals(isFrom)) {
						value.setEnabled(false);
					}
				}else if (tagName != null
						&& ("bouncedReason".equals(tagName)) && ("AdvancedSearch".equals(isFrom))){
					returnLayout.setVisibility(View.GONE);
				}
				// Sets the final container tag using the same key scheme as containerTagName
				// above. The tag set earlier is overwritten here.
				if (isTableSection && json != null) {
					if ("email".equals(right.getTagType())
							|| "phone".equals(right.getTagType())) {
						returnLayout.setTag(attribute.getAttributeId()
								+ "~container~" + json);
					} else if ("addressLine1".equals(tagName)
							|| "addressLine2".equals(tagName)
							|| "city".equals(tagName)
							|| "state".equals(tagName)
							|| "zipCode".equals(tagName)
							|| "deliveryInstructions".equals(tagName)) {
						returnLayout.setTag(tagName + "~"
								+ attribute.getAddressAttributeId()
								+ "~container~" + json);
					} else {
						returnLayout.setTag(tagName + "~container~" + json);
					}
				} else {
					if ("email".equals(right.getTagType())
							|| "phone".equals(right.getTagType())) {
						returnLayout.setTag(attribute.getAttributeId()
								+ "~container");
					} else if ("addressLine1".equals(tagName)
							|| "addressLine2".equals(tagName)
							|| "city".equals(tagName)
							|| "state".equals(tagName)
							|| "zipCode".equals(tagName)
							|| "deliveryInstructions".equals(tagName)) {
						returnLayout.setTag(tagName + "~"
								+ attribute.getAddressAttributeId()
								+ "~container");
					} else {
						returnLayout.setTag(tagName + "~container");
					}
				}

				// Uses the placeholder when one is set. Otherwise the label is the hint, and
				// number fields show "0".
				if (right.getPlaceHolder() != null
						&& !"".equals(right.getPlaceHolder())) {
					value.setHint(right.getPlaceHolder());

				} else {
					value.setHint(labelName);
					if ("number".equals(right.getTagType())) {
						value.setHint("0");
					}
				}

				// Span fields, and the SLA label, show their value in the caseSla TextView. The
				// attribute's view is switched to it so later reads use that view.
				if ("span".equals(right.getTagType())
						|| ("label".equals(right.getTagType()) && "slaName"
								.equals(tagName))) {
					value.setVisibility(View.GONE);
					attribute.setAttributeView(caseSla);
					caseSla.setTag(tagName);
					caseSla.setVisibility(View.VISIBLE);
				}

				// Label-type fields are read-only. On expense reports, some get prefilled from the
				// current user's employee, department and manager data.
				if ("label".equals(right.getTagType())
						|| ("expenseQuantity".equals(tagName) && "number"
								.equals(right.getTagType()))) {
					if ("employeeName".equals(tagName)) {
						if (!"AdvancedSearch".equals(isFrom)) {
							value.setText(defaultConstants.getUserData()
									.getEmployeeName());
						}
					} else if ("departmentName".equals(tagName)
							&& !"AdvancedSearch".equals(isFrom)
							&& objectId == AppConstants.OBJECT_EXPENSE_REPORT) {

						value.setText(helper.getDepartmentName());
						// The department id is stored as the tag, which replaces the tag-name tag
						// set earlier.
						value.setTag(helper.getDepartmentId());
					} else if ("approverObjectRefName".equals(tagName)
							&& !"AdvancedSearch".equals(isFrom)
							&& objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
						value.setText(helper.getManagerName());

					}
					value.setEnabled(false);
				}

				//hide note field
				if (("expenseNote".equals(tagName)
						|| "serviceNote".equals(tagName)
						|| "itemNote".equals(tagName)
						|| "milestoneNote".equals(tagName)
						|| "projectNote".equals(tagName)
						|| attribute.getAttributeId().startsWith("row_note_"))
						&& "simpleTextarea".equals(right.getTagType())) {
					returnLayout.setVisibility(View.GONE);
					if ("AdvancedSearch".equals(isFrom)) {
						if (attribute.getAttributeId().startsWith(
								"row_note_")) {
							label.setText(R.string.note);
							value.setHint(R.string.note);
						}
					}
				} else if ("expenseQuantity".equals(tagName)
						&& "number".equals(right.getTagType())) {
					returnLayout.setVisibility(View.GONE);
				} else if ("daysPastDue".equals(tagName) && !"Edit".equals(isFrom)) {
					returnLayout.setVisibility(View.GONE);
				}else if ("salesRepName".equals(tagName)
						|| "itemCode".equals(tagName) || "daysPastDue".equals(tagName)) {
					value.setEnabled(false);
				}else if("shipmentStatus".equals(tagName) && "AdvancedSearch".equals(isFrom) && objectId == AppConstants.OBJECT_ORDERS){
					returnLayout.setVisibility(View.GONE);
				}
				if ("externalRefId".equals(tagName) && "Edit".equals(isFrom)) {
					value.setEnabled(false);
				}
				if (objectId == AppConstants.OBJECT_ORDERS) {
					if ("authorizeCode".equals(tagName)) {
						returnLayout.setVisibility(View.GONE);
					}
				}
				if ("unitPrice".equals(tagName)
						|| "supplierItemPrice".equals(tagName)) {
					// Prices are read-only when item pricing is off for invoices or estimates, or
					// when multi-currency is off for work orders. This assumes the matching helper
					// is non-null for that object.
					if(("N".equals(invoiceHelper.getIsItemPricingEnabled())&&
							AppConstants.OBJECT_INVOICE==objectId)
							||("N".equals(estimateHelper.getIsItemPricingEnabled())&&
							AppConstants.OBJECT_ESTIMATES == objectId) ||
							(AppConstants.OBJECT_WORKODERS==objectId &&
							"N".equals(workOrderHelper.getIsMultiCurrency()))){
						value.setEnabled(false);
					}
					value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					value.setHint("0.00");
				} else if ("quantity".equals(tagName)) {
					value.setHint("0.00");
					value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				}
				if ("employeeName".equals(tagName)
						&& objectId == AppConstants.OBJECT_TIMESHEETS) {
					value.setEnabled(false);
				}

				if (("subTotal".equals(tagName)
						|| "discountAmount".equals(tagName)
						|| "taxAmount".equals(tagName)
						|| "total".equals(tagName)
						|| "totalBackorderQuantity".equals(tagName) || "totalOrderQuantity"
							.equals(tagName))
							&& (objectId == AppConstants.OBJECT_ESTIMATES
							|| objectId == AppConstants.OBJECT_WORKODERS ||objectId == AppConstants.OBJECT_ORDERS)) {
						// Totals are normally computed. In advanced search they become plain
						// numeric filters that start empty.
						if ("AdvancedSearch".equals(isFrom)) {
							value.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
							value.setText("");
						}
					}

				// Runs after the per-field rules. It can only disable a field, never re-enable
				// one.
				if (!commonUtil.isAttributeEnabled(objectId, tagName, isFrom)) {
					value.setEnabled(false);
				}

				// Default values prefill only on create-style screens, never on edit or in
				// advanced search.
				if (attribute.getDefaultData() != null) {
					if (!"Edit".equals(isFrom)
							&& !"AdvancedSearch".equals(isFrom)) {
						value.setText(attribute.getDefaultData());
					}
				}

				if ("number".equals(right.getTagType())
						|| "formula".equals(right.getTagType())
						|| (("unitPrice".equals(tagName) || "supplierItemPrice"
						.equals(tagName)) && "referenceField"
						.equals(right.getTagType()))) {
					if (!"AdvancedSearch".equals(isFrom)) {
						setPlaceHolder(value, attribute);
					}
				}
				// In advanced search, custom formulas are shown only when numeric. A missing
				// formula type counts as numeric.
				if ("formula".equals(right.getTagType())
						&& "Custom".equals(attribute.getType())
						&& "AdvancedSearch".equals(isFrom)) {
					String tagType1 = attribute.getFormulaType();
					if (tagType1 == null) {
						tagType1 = "numeric_formula";
					}
					if (!"numeric_formula".equals(tagType1)) {
						returnLayout.setVisibility(View.GONE);
					}
				}
				// Sets hints from the referenced attribute's type: the user's date format in
				// lowercase, "0.00", or "0.00" followed by the currency code.
				if ("referenceField".equals(tagType)
						&& !"AdvancedSearch".equals(isFrom)
						&& !"supplierItemPrice".equals(tagName)) {
					value.setEnabled(false);
					JSONObject referenceObject = attribute.getReferenceObject();
					JSONObject associateObject = attribute
							.getAssociateObject();

					if (associateObject != null && referenceObject != null) {
						try {
							String referenceTagName = associateObject
									.optString("referenceTagName");
							String referenceAttributeTag = associateObject
									.optString("referenceAttributeTag");
							String referenceAttributeId = associateObject
									.optString("referenceAttributeId");
							referenceObject.put("referenceTagName",
									referenceTagName);
							referenceObject.put("referenceAttributeTag",
									referenceAttributeTag);
							referenceObject.put("referenceAttributeId",referenceAttributeId);
							if("date".equals(referenceAttributeTag)){
								value.setHint(defaultConstants
										.getUserData().getDateFormat().toLowerCase(Locale.getDefault()) );
							}else if ("number".equals(referenceAttributeTag)){
								value.setHint("0.00");
							}else if ("currency".equals(referenceAttributeTag)){
								value.setHint("0.00"+" "+defaultConstants
										.getUserData().getCurrencyCode());
							}
						} catch (JSONException e) {
							Log.d("LayoutGeneration",
									"getSectionInputField: " + e.getMessage());
						}
					}
					referenceAppField.put(tagName, referenceObject);
				}


				// Counter fields are generated automatically, so they are not editable or
				// focusable outside advanced search.
				if("counter".equals(tagType) && !"AdvancedSearch".equals(isFrom)){
					value.setHint(R.string.auto_generate_string);
					value.setEnabled(false);
					value.setFocusable(false);
				}
				final LinearLayout layout = returnLayout;
				final EditText valueField = value;
				// This is a one-element array so the anonymous listeners can share and change it.
				// It holds the text from the last time the field lost focus, and the max-range
				// check restores that text when a value is too large.
				final String[] previousValue = { "" };
				value.addTextChangedListener(new TextWatcher() {
					int len = 0;

					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
						// Records the length before each edit. After the edit, comparing against
						// it tells whether text grew, so the decimal point is only added while
						// typing forward and not while deleting.
						len = valueField.getText().toString().length();
					}

					@SuppressWarnings("deprecation")
					@Override
					public void afterTextChanged(Editable editable) {
						String scaleValue = attribute.getScale();
						String precisionValue = attribute.getPrecision();
						if (!"formula".equals(right.getTagType())
								|| ("formula".equals(right.getTagType()) && !"Custom"
								.equals(attribute.getType()))) {
							if ("number".equals(right.getTagType())
									|| "formula".equals(right.getTagType())
									|| (("unitPrice".equals(tagName) || "supplierItemPrice"
									.equals(tagName)) && "referenceField"
									.equals(right.getTagType()))) {
								if (!"AdvancedSearch".equals(isFrom)) {
									int precisionInt;
									int scaleInt;
									int atInt = -1;

									// Probability defaults to 8 digits with 2 decimals. Other
									// fields default to 20 digits, and scale -1 means no decimal
									// limit unless the attribute sets a scale.
									if ("probability".equals(tagName)) {
										precisionInt = 8;
										scaleInt = 2;
									} else {
										precisionInt = 20;
										scaleInt = -1;
									}
									if (precisionValue != null
											&& !"".equals(precisionValue)) {
										// Integer.parseInt throws NumberFormatException on a
										// non-numeric precision. Nothing here catches it.
										precisionInt = Integer
												.parseInt(precisionValue);
									}

									// Order quantities default to whole numbers, but only when the
									// attribute gives no scale of its own. A scale that is set
									// still wins on the next step.
									if ("quantity".equals(tagName)
											&& objectId == AppConstants.OBJECT_ORDERS) {
										if (scaleValue == null
												|| "".equals(scaleValue)) {
											scaleInt = 0;
										}
									}

									if (scaleValue != null
											&& !"".equals(scaleValue)) {
										scaleInt = Integer.parseInt(scaleValue);
									}
									if (precisionInt > 0) {
										setPrecisionValue(precisionInt, valueField);
									}
									if (precisionInt > 0 && scaleInt > 0) {


										// atInt is the number of integer digits allowed. With
										// precision 8 and scale 2 it is 6. When typing makes the
										// text exactly 6 characters long, "." is appended.
										atInt = precisionInt - scaleInt;
										Editable editableValue = valueField.getText();
										if (editableValue.length() >= atInt) {
											if (len < editableValue.length()) {
												if (editableValue.length() == atInt) {
													// Appending here fires afterTextChanged again. On
													// that pass len is 6 and the length is 7, so no
													// second dot is added.
													editableValue.append(".");
												}
											}
										}

									}
									if (precisionInt > 0 && scaleInt > 0
											&& atInt > 0)
									 {
										setScaleValue(valueField, precisionInt, scaleInt, atInt);

									} else if (scaleInt > 0) {
										 // With no usable precision but a positive scale, a total
										 // of 20 digits is assumed. For example, scale 3 leaves 17
										 // integer digits.
										 setScaleValue(valueField, 20, scaleInt, (20-scaleInt));
									}
									// Scale 0 means whole numbers only. A missing precision falls
									// back to 20, so atInt equals the precision.
									if (scaleInt == 0) {
										if (precisionInt <= 0)
											precisionInt = 20;
										atInt = precisionInt - scaleInt;
										setScaleValue(valueField, precisionInt, scaleInt, atInt);

									}

								}
							}
						}
						if (!"AdvancedSearch".equals(isFrom)) {
							// Amount-in-words fields are refreshed here only when the field is
							// disabled, that is, when its text is set by code such as a formula.
							// Editable fields refresh on focus loss instead.
							if (!valueField.isEnabled()) {
								String attribute_Id = attribute.getAttributeId();
								if (tagNametoWordsList.containsKey(attribute_Id)) {
								List<String> atttIDList = tagNametoWordsList
											.get(attribute_Id);
									String enteredValue = String.valueOf(valueField
											.getText());
									String currencyCode = defaultConstants
											.getUserData().getCurrencyCode();
									setToWordsField(enteredValue,
											atttIDList, isTableSection, json,
											isFrom, "number", currencyCode);
								}
							}
						}
						if ("number".equals(right.getTagType())) {
							if (!"AdvancedSearch".equals(isFrom)) {
								try {
									double maxRange = attribute.getMaxRange();
									double enteredValue = Double
											.parseDouble(editable.toString());
									// A maxRange of 0.0 means no upper limit. Empty or non-numeric
									// text makes parseDouble throw, and the catch below skips the
									// check.
									if ((maxRange != 0.0)
											&& (enteredValue > maxRange)) {
										// Restores the value saved at the last focus loss. This
										// setText fires afterTextChanged again with the old text.
										valueField.setText(previousValue[0]);
										final String title = "Alert";
										final String message = "The value entered cannot exceed the maximum range."
												+ " "
												+ "(Maximum range set for this field is"
												+ " " + maxRange + ")";
										new AlertDialogUtil()
												.alertDialogBuilder(
														context,
														title,
														message,
														1,
														LayoutGeneration.this,
														null, 0, null);
									}
								} catch (Exception e) {
									Log.d("LayoutGeneration:",
											"afterTextChanged: " + e.getMessage());
								}
							}
						}

						if ("expenseQuantity".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {
							if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
								// Takes the last "~" segment of the container tag. In a table
								// section that is the row json, for example "quantity~container~3"
								// gives "3". Otherwise it is "container". This relies on the
								// container tag set further below, which replaces the earlier one.
								String tagValue = (String) layout.getTag();
								ExpenseReportCreate expenseReportCreate = new ExpenseReportCreate();
								expenseReportCreate.expenseAmountCalculations(context, pageContainer, tagValue.split("~")[tagValue.split("~").length -1], section, "quantityTracked",null);
							}
						}else if (("quantity".equals(tagName)||"unitPrice".equals(tagName)||"supplierItemPrice".equals(tagName)||
								"supplierItemQuantity".equals(tagName))
								&& (objectId == AppConstants.OBJECT_INVOICE ||objectId == AppConstants.OBJECT_ESTIMATES||
								objectId == AppConstants.OBJECT_WORKODERS ||objectId == AppConstants.OBJECT_ORDERS|| objectId == AppConstants.OBJECT_PURCHASE_ORDERS) && !"AdvancedSearch".equals(isFrom)) {
							if (objectId == AppConstants.OBJECT_INVOICE) {
								String tagValue = (String) layout.getTag();

								// Assumes the matching *Create field is non-null for this object
								// type. Line totals are recalculated for the row before dependent
								// formulas below.
								invoiceCreate.invoiceLineLevelCalculation(context, pageContainer, tagValue.split("~")[tagValue.split("~").length -1], sections);

							}else if (objectId == AppConstants.OBJECT_ESTIMATES) {
								String tagValue = (String) layout.getTag();

								estimateCreate.estimateLineLevelCalculation(
										pageContainer, tagValue.split("~")[tagValue.split("~").length -1], sections);

							}else if (objectId == AppConstants.OBJECT_WORKODERS) {
								String tagValue = (String) layout.getTag();

								workOrderCreate.workOrderLineLevelCalculation(pageContainer, tagValue.split("~")[tagValue.split("~").length -1], sections);

							}else if (objectId == AppConstants.OBJECT_ORDERS){
								String tagValue = (String) layout.getTag();
								orderCreate.orderLineLevelCalculation(pageContainer, tagValue.split("~")[tagValue.split("~").length -1], sections,isFrom);
							}
							else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS){
								String tagValue = (String) layout.getTag();
								purchaseOrderCreate.orderLineLevelCalculation(pageContainer, tagValue.split("~")[tagValue.split("~").length -1], sections,isFrom);
							}
						}
						// Only attributes listed as formula inputs trigger recalculation. Custom
						// formulas are never used as drivers from here.
						if (drivingFormulaAttributes.contains(tagName)) {
							if (!"formula".equals(right.getTagType())
									|| ("formula".equals(right.getTagType()) && !"Custom"
									.equals(attribute.getType()))) {
								if (!"AdvancedSearch".equals(isFrom)) {
									functionalDependency.calculateNumericValue(
											context, pageContainer,
											tagNameToFormulaObject,
											drivingFormulaAttributes,
											tagNameToFormulaList,
											tagNameToAttribute, sections,
											tagName, "layout", json);

								}
							}
						}
					}
				});

				valueField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					String roundingMethodValue = attribute.getRoundingMethod();
					String scale = attribute.getScale();

					@SuppressWarnings("deprecation")
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							// Unlike the text watcher, custom formulas here still get rounding
							// when their tag type is "number".
							if ("number".equals(right.getTagType())
									|| ("formula".equals(right.getTagType()) && !"Custom"
									.equals(attribute.getType()))
									|| (("unitPrice".equals(tagName) || "supplierItemPrice"
									.equals(tagName)) && "referenceField"
									.equals(right.getTagType()))) {
								if (!"AdvancedSearch".equals(isFrom)) {
									// On focus loss, rounding defaults to 2 decimals when the
									// attribute has no scale.
									int scaleInt = 2;
									if (scale != null && !"".equals(scale)) {
										scaleInt = Integer.parseInt(scale);
									}
									if (scaleInt > 0) {
										setRoundingMethod(valueField, roundingMethodValue, scaleInt, right.getTagType());
									} else {
										String numericValue = valueField
												.getText().toString();
										// A trailing "." is dropped when the value has no decimal
										// places. For example, "12." becomes "12".
										if (numericValue.endsWith(".")) {
											numericValue = numericValue.substring(0, (numericValue.length()-1));
											valueField.setText(numericValue);
										}
									}
									if ("quantity".equals(tagName)
											&& objectId == AppConstants.OBJECT_ORDERS
											&& !"AdvancedSearch".equals(isFrom)) {
										// The cast assumes the tag is a String. The tag equals the
										// tag name unless a minimum order quantity has replaced
										// it. Only then is the minimum enforced.
										String orderMinQuantity = (String) valueField.getTag();
										if (!orderMinQuantity.equals(tagName)) {
											double orderMinQuantityValue = Double
													.parseDouble(orderMinQuantity);
											String value = valueField.getText().toString();
											double orderAddedQuantity = 0;
											// Empty text or a lone "." counts as 0, so it falls
											// below any positive minimum.
											if (!("".equals(value)||".".equals(value))) {
												orderAddedQuantity = Double.parseDouble(value);
											}
											if (orderAddedQuantity < orderMinQuantityValue) {
												String message = "Quantity should not be less than minimum order quantity.";
												new AlertDialogUtil()
														.alertDialogBuilder(
																context,
																message,
																1,
																null, null, 0, null);
												// Resets to the minimum quantity when the entered
												// quantity is lower.
												valueField.setText(orderMinQuantity);
											}
										}
									}
									if (!"AdvancedSearch".equals(isFrom)) {
										if ("number".equals(right.getTagType())) {
											String attribute_Id = attribute.getAttributeId();
											if (tagNametoWordsList.containsKey(attribute_Id)) {
												List<String> atttIDList = tagNametoWordsList.get(attribute_Id);
												String enteredValue = String.valueOf(
														valueField.getText());
												String currencyCode = defaultConstants.getUserData().getCurrencyCode();
												setToWordsField(
														enteredValue,
														atttIDList,
														isTableSection,
														json,
														isFrom,
														"number",
														currencyCode);
											}
										}
									}
								}
							}
							// Saved on every focus loss, after rounding and minimum checks, so a
							// later max-range reject returns to this cleaned value.
							previousValue[0] = valueField.getText().toString();
						}
					}
				});
				// Receiving quantities accept whole numbers only. This runs after the listeners
				// are attached, and it replaces the decimal input type set for "quantity" above.
				if ("quantity".equals(tagName) && objectId == AppConstants.OBJECT_RECEIVING) {
					valueField.setHint("0");
					valueField.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
			}
			// These rules run after the field rules above, so they can change visibility,
			// mandatory state and enabled state that was set earlier.
			setLabelVisibility(attribute.getIsShowLabel(), labelLayout, isFrom);
			advancedSearchMandatory(attribute.getSearchObject(),
					returnLayout, isFrom);

			/**
			 * isHasEditPrivilege is used to check the edit privilege for fields
			 * If user has edit privilege then he can edit the fields If not
			 * can't able to edit the fields
			 */
			isHasEditPrivilege(returnLayout, attribute, isFrom);
			// Visibility, mandatory and value dependencies are not applied to fields whose address
			// id starts with "addMoreAttributeId".
			if (!attribute.getAddressAttributeId().startsWith(
					"addMoreAttributeId")) {
				setVisibilityData(attribute, returnLayout, isFrom,
						attribute.getVisibleObject(), json, isTableSection);
				setMandatoryData(attribute, returnLayout, isFrom,
						attribute.getMandatoryObject(), json, isTableSection);
				setValueData(attribute, returnLayout, isFrom,
						attribute.getValueObject(), json, isTableSection);
			}
		}
		return returnLayout;
	}


    /**
     * Adds the given value to the word list mapped to the field's attribute id
     * and remembers its original form.
     *
     * @param jsonObject The json object of the edit text.
     * @param valueToSet  The value to add to the word list.
     * @param valueOriginal The original form of the value.
     */
    private void formToWords(JSONObject jsonObject, String valueToSet, String valueOriginal) {
        String attributeId = jsonObject.optString("attributeId");
        List<String> wordsList;
        // An existing key is only extended when its list is non-empty. An empty or null list is
        // put back unchanged and the value is not added to it, though wordCase below still records
        // it.
        if (tagNametoWordsList.containsKey(attributeId)) {
            wordsList = tagNametoWordsList.get(attributeId);
            if(wordsList != null && wordsList.size() > 0) {
                // Keeps each field's list free of duplicates. Adding "a" twice to the same field
                // leaves ["a"].
                if (!wordsList.contains(valueToSet)) {
                    wordsList.add(valueToSet);
                }
            }
        } else {
            wordsList = new ArrayList<String>();
            wordsList.add(valueToSet);
        }
        // Also runs for an existing key. It re-puts the same list object, so the map entry does
        // not change.
        tagNametoWordsList.put(attributeId, wordsList);
        // Runs even when the value was already listed or was skipped above. The original form is
        // overwritten with the latest one.
        wordCase.put(valueToSet, valueOriginal);
    }

    /**
     * Used to set the corresponding id (Foreign key) for List of values(LOV)
     *
     * @param fieldName       Field Name
     * @param selectedFieldObject  Current select text View information
     * @param selectText      Select TextView for which the current select field is set
     * @param selectPickerIcon   Select Icon For Selecting The Select Field
     */
    private void setDefaultData(String fieldName, JSONObject selectedFieldObject, TextView selectText, ImageView selectPickerIcon) {
        // Each branch pairs a field name with the JSON key holding its id and the list that id is
        // looked up in. The key name varies by field, and many fields use the plain "id" key.
        if ("contactTypeName".equals(fieldName)) {
            // optString returns an empty string, not null, when the key is absent. The null check
            // therefore always passes, and a missing id reaches setDefaultDataForSelectFields as
            // "".
            String defaultId = selectedFieldObject.optString("contactTypeId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, contactsHelper.getContactTypeEnabledList(),
                        selectText, selectPickerIcon);
            }
        } else if ("industryName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("industryId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, defaultConstants.getIndustriesList(), selectText,
                        selectPickerIcon);
            }
        } else if ("marketName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("marketId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, defaultConstants.getMarketsEnabled(),
                        selectText, selectPickerIcon);
            }
        } else if ("customerCategory".equals(fieldName)) {
            // The JSON key is customerCategoryId, while the field name is customerCategory without
            // a suffix.
            String defaultId = selectedFieldObject.optString("customerCategoryId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, customersHelper.getCategoriesList(),
                        selectText, selectPickerIcon);
            }
        } else if ("employeeRange".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("employeeRangeId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, defaultConstants.getEmployeeRangeEnabled(),
                        selectText, selectPickerIcon);
            }
        } else if ("paymentTerm".equals(fieldName)) {
            // paymentTerm reads its list from customersHelper. The separate paymentTermName branch
            // below reads the same paymentTermId key but uses estimateHelper's list.
            String defaultId = selectedFieldObject.optString("paymentTermId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, customersHelper.getPaymentTermEnabledList(),
                        selectText, selectPickerIcon);
            }
        }else if ("slaName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("slaId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, customersHelper.getSlaList(),
                        selectText, selectPickerIcon);
            }
        } else if ("leadStatusMeaning".equals(fieldName)) {
            // The lead branches that follow all read the generic "id" key and differ only in which
            // leadsHelper list they search.
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, leadsHelper.getLeadStatusEnabled(),
                        selectText, selectPickerIcon);
            }
        } else if ("wayToContact".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, leadsHelper.getBestWayToContact(), selectText, selectPickerIcon);
            }
        } else if ("leadSourceMeaning".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, leadsHelper.getLeadSourceList(), selectText, selectPickerIcon);
            }
        } else if ("leadRankMeaning".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, leadsHelper.getLeadRankList(), selectText, selectPickerIcon);
            }
        } else if ("salesStageName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("stageId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, opportunitiesHelper.getSalesStageEnabledList(), selectText, selectPickerIcon);
            }
        } else if ("leadTypeName".equals(fieldName)) {
            // leadTypeName is looked up by opportunityTypeId but resolved against the lead type
            // list from leadsHelper.
            String defaultId = selectedFieldObject.optString("opportunityTypeId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, leadsHelper.getLeadTypeEnabled(), selectText, selectPickerIcon);
            }
        } else if ("leadSourceTypeName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, opportunitiesHelper.getLeadsSourceEnabledList(), selectText, selectPickerIcon);
            }
        } else if ("opportunityTypeName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("opportunityTypeId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, opportunitiesHelper.getOpportunityTypeEnabledList(), selectText, selectPickerIcon);
            }
        } else if ("statusName".equals(fieldName)) {
            // The list for this shared field name depends on the object being edited. For any
            // objectId not tested below, no default is set.
            final String defaultId = selectedFieldObject.optString("statusId");

            if (defaultId != null) {
                // objectId must already hold the current object's constant, or this branch
                // silently does nothing.
                if (objectId == AppConstants.OBJECT_CUSTOMERS) {
                    commonUtil.setDefaultDataForSelectFields(defaultId,
                            customersHelper.getStatusList(), selectText, selectPickerIcon);
                } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                    commonUtil.setDefaultDataForSelectFields(defaultId,
                            workOrderHelper.getStatusesEnabled(), selectText, selectPickerIcon);
                } else if(objectId == AppConstants.ACTIVITY_TASK || objectId == AppConstants.ACTIVITY_TASK){

                    commonUtil.setDefaultDataForSelectFields(defaultId,
                            defaultConstants.getStatusList(), selectText, selectPickerIcon);
                }
            }
        } else if ("priorityName".equals(fieldName)) {
            final String defaultId = selectedFieldObject.optString("id");

            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, defaultConstants.getPriorityList(), selectText, selectPickerIcon);
            }
        }
        else if ("categoryName".equals(fieldName)) {
            final String defaultId = selectedFieldObject.optString("id");

            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId, defaultConstants.getCategoryList(), selectText, selectPickerIcon);
            }
        }
        else if ("callTypeName".equals(fieldName)) {
            final String defaultId = selectedFieldObject.optString("typeId");

            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        callLogConstants.getCallTypeList(), selectText, selectPickerIcon);
            }
        } else if ("caseStatus".equals(fieldName)) {
            final String defaultId = selectedFieldObject.optString("statusId");

            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        caseHelper.getCaseStatuses(), selectText, selectPickerIcon);
            }
        } else if ("caseType".equals(fieldName)) {
            final String defaultId = selectedFieldObject.optString("typeId");

            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        caseHelper.getCaseTypes(), selectText, selectPickerIcon);
            }
        } else if ("casePriority".equals(fieldName)) {
            final String defaultId = selectedFieldObject.optString("id");

            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        caseHelper.getCasePriorities(), selectText, selectPickerIcon);
            }
        } else if ("caseSourceName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("caseSourceId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        caseHelper.getCaseSourceList(), selectText, selectPickerIcon);
            }
        } else if ("orderStatus".equals(fieldName)) {
            // ordersHelper starts as null, and this branch and shippingMethod dereference it. It
            // must be assigned before either field is handled.
            final String defaultId = selectedFieldObject.optString("statusId");

			if (defaultId != null) {
				commonUtil.setDefaultDataForSelectFields(defaultId,
						ordersHelper.getStatusesEnabled(), selectText,
						selectPickerIcon);
			}
		} else if ("purchaseOrderStatus".equals(fieldName)) {

            // Purchase-order status reads the same statusId key as the other status branches, but
            // uses the purchase-order list.
            final String defaultId = selectedFieldObject.optString("statusId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        purchaseOrdersHelper.getStatusList(), selectText,
                        selectPickerIcon);
            }

        } else if ("shippingMethod".equals(fieldName)) {

            String defaultId = selectedFieldObject.optString("shippingMethodId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        ordersHelper.getShippingMethodList(), selectText,
                        selectPickerIcon);
            }

        } else if ("severityName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("severityId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        workOrderHelper.getSeveritiesList(), selectText, selectPickerIcon);
            }
        } else if ("problemCodeName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("problemCodeId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        workOrderHelper.getProblemCodesList(), selectText, selectPickerIcon);
            }
        } else if ("urgencyName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("urgencyId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        workOrderHelper.getUrgenciesList(), selectText, selectPickerIcon);
            }
        } else if ("paymentTermName".equals(fieldName)) {
            // Estimate payment terms use the field name paymentTermName, which keeps them apart
            // from the customer paymentTerm field above.
            String defaultId = selectedFieldObject.optString("paymentTermId");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        estimateHelper.getPaymentTearmList(), selectText, selectPickerIcon);
            }
        } else if ("coverPageName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        estimateHelper.getCoverPageNameList(), selectText, selectPickerIcon);
            }
        } else if ("termsAndConditionName".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        estimateHelper.getTermsAndConditionNameList(), selectText, selectPickerIcon);
            }
        }else if ("statusMeaning".equals(fieldName)) {
            // statusMeaning and priorityMeaning are resolved against project lists. They are
            // distinct from statusName and priorityName, which use other lists.
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        projectHelper.getStatusList(), selectText, selectPickerIcon);
            }
        }else if ("priorityMeaning".equals(fieldName)) {
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        projectHelper.getPriorities(), selectText, selectPickerIcon);
            }
        }else if ("timesheetApprovalPersonType".equals(fieldName)) {
            // The approval person type is matched by its "id" against projectHelper's list.
            String defaultId = selectedFieldObject.optString("id");
            if (defaultId != null) {
                commonUtil.setDefaultDataForSelectFields(defaultId,
                        projectHelper.getApprovalPersonType(), selectText, selectPickerIcon);
            }
        }
    }


    /**
     * This method used to map  the corresponding search select fields with  its categories, types
     * and element values. The Select fields refers the drop down and search window fields.
     * @param layoutGeneration object used to get the reference of instance of LayoutGeneration.
     * @param parentContainer The containers where the created select fields are displayed.
     * @param attribute The field attribute used to create the view dynamically.
     * @param fragmentManager The FragmentManager to manage the Fragments.
     * @param isFrom The string which used to identify that this method will be called from which page.
     * @param rowId rowId of the table row that holds the field.
     * @param isTableSection Is used to identify it is a table section.
     * @param sectionContainer The container which hold the view elements.
     * @param section A group of fields that are logically put together.
     * @return LinearLayout instance which contains the view elements.
     */
    protected LinearLayout getSectionSelectField(final LayoutGeneration layoutGeneration,
                                                 final ViewGroup parentContainer,
                                                 Attribute attribute,
                                                 FragmentManager fragmentManager,
                                                 final String isFrom, final String rowId,
                                                 final boolean isTableSection,
                                                 final ViewGroup sectionContainer,
                                                 final Section section) {
        // Based on the field type, tag name and data value the view will be visible or gone.
        LinearLayout llSelectField = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.search_select, null, false);
        final TextView tvLabel = llSelectField.findViewById(R.id.tv_label);
        final TextView tvValue = llSelectField.findViewById(R.id.tv_value);
        final ViewGroup rlValueContainer = llSelectField.findViewById(R.id.rl_value_container);
        final ImageView ivRemove = llSelectField.findViewById(R.id.iv_remove);
        View viewMandatory = llSelectField.findViewById(R.id.view_mandatory);
        View viewSeparator = llSelectField.findViewById(R.id.separator);
        LinearLayout ll_label = llSelectField.findViewById(R.id.label_layout);
        LinearLayout ll_value = llSelectField.findViewById(R.id.value_layout);
        // Build the field only when an attribute is given.
        if (attribute != null) {
            List<Attribute.Right> rightDataArray = attribute.getRightData();

            // Keep a reference to the value view on the attribute.
            attribute.setAttributeView(tvValue);

            // Get the attribute object at position zero.
            if (rightDataArray != null && rightDataArray.size() > 0) {
                Attribute.Right right = rightDataArray.get(0);
                String tagName = right.getTagName();
                String tagType = right.getTagType();
                tvLabel.setTag(R.string.label_tag, tagName + "~label");
                tvLabel.setTag(R.string.attribute_tag, attribute);
                tvLabel.setTag(R.string.dependency_tag, false);
                viewMandatory.setTag(tagName + "~view");
                viewSeparator.setTag(tagName + "~separator~view");
                ll_label.setTag(tagName + "~label~layout");
                ll_value.setTag(tagName + "~value~layout");

                // Set Top Level container tag.
                if (isTableSection && rowId != null && !"showName".equals(tagName) && !"emplyeeName".equals(tagName) &&
                        !"objectName".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {
                    llSelectField.setTag(tagName + "~container~" + rowId);
                } else {
                    llSelectField.setTag(tagName + "~container");
                }

                if ("Custom".equals(attribute.getType())) {
                    rlValueContainer.setTag(right.getOptions());
                } else if ("Standard".equals(attribute.getType()) && "expenseCategoryName".equals(tagName) &&
                        objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                    // Get latest expense report category data.
                    ExpenseReportHelper expenseReportHelper = new ExpenseReportHelper(context);
                    List<DropDown> ExpenseReportCategories = expenseReportHelper.getExpenseReportCategoriesListEnabled();
                    AppCommonUtil.updateSelectListValues(rlValueContainer, ExpenseReportCategories);
                } else if ("toggle".equals(tagType) || "on_off".equals(tagType)) {
                    if ("AdvancedSearch".equals(isFrom)) {
                        // Toggle fields have no option list of their own, so advanced search gets
                        // a fixed Yes/No pair in the same "||"-separated option format used by
                        // custom fields.
                        rlValueContainer.setTag("[\"VALUE_1||Yes|| || ||true\",\"VALUE_0||No|| || ||true\"]");
                    }
                }

                // Tag the remove icon with the field's tag name.
                ivRemove.setTag(tagName + "~remove");
                // Start with no selected value.
                tvValue.setTag(null);

                final TextView tv_value = tvValue;
                final ImageView iv_remove = ivRemove;
                // The remove tag is captured once here, before the click handler rewrites the
                // icon's tag to the container tag and back; the branches below compare against
                // this captured value, never the live tag.
                final String contactRemoveTag = (String) ivRemove.getTag();
                ivRemove.setImageResource(R.drawable.ic_action_next_item);

                // Listener when clicked the close button in the select field.
                ivRemove.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Prevent multiple clicks.
                        iv_remove.setClickable(false);

                        if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                            if (itemizedContainer != null && itemizedContainer.getChildCount() > 0) {
                                itemizedContainer.removeAllViews();
                            }
                            // Reset total amount value.
                            ExpenseReportCreate expenseReportCreate = new ExpenseReportCreate();
                            expenseReportCreate.resetAmountQuantityFields(rowId, isTableSection, section, createTagName);
                        }
                        // The icon's tag is switched to the container tag so the dependency pass
                        // below can resolve this field through it; it is restored to the "~remove"
                        // form after the value is cleared.
                        if (isTableSection && rowId != null) {
                            iv_remove.setTag(tagName + "~container~" + rowId);
                        } else {
                            iv_remove.setTag(tagName + "~container");
                        }
                        //This set of attribute is used to make section,field visible/gone based on field data modification.
                        DependencyUtil dependencyUtil1 = new DependencyUtil(context, parentContainer, attributeIdToTagName, attrIdToAttribute, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, true, isFrom);
                        dependencyUtil1.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
                        dependencyUtil1.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
                        dependencyUtil1.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
                        dependencyUtil1.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);

                        // Clearing the tag as well as the text matters because the selected
                        // DropDown lives in the tag; other code reads the tag, not the text, as
                        // the field's value.
                        tv_value.setTag(null);
                        tv_value.setText("");
                        iv_remove.setImageResource(R.drawable.ic_action_next_item);
                        iv_remove.setTag(tagName + "~remove");

                        // Get the dependency Dropdown value and update its value based on its parent field value modification.
                        if (objectId == AppConstants.OBJECT_INVOICE) {
                            // The inner objectId check repeats the outer one; only the contact
                            // field's remove icon clears the contact, every other invoice field
                            // triggers a tax recalculation.
                            if ("contactName~remove".equals(contactRemoveTag) && objectId == AppConstants.OBJECT_INVOICE) {
                                invoiceCreate.clearContactField(context);
                            } else {
                                InvoiceHelper invoiceHelper = new InvoiceHelper(context);
                                invoiceCreate.taxAmountCalculation(context, sections, invoiceHelper.getIndexObject(), isFrom,
                                        createTagName);
                            }
                        } else if (objectId == AppConstants.OBJECT_ESTIMATES && !"AdvancedSearch".equals(isFrom)) {
                            if ("contactName~remove".equals(contactRemoveTag)) {
                                estimateCreate.clearContactField(context);
                            } else if ("supplierName~remove".equals(contactRemoveTag)) {
                                estimateCreate.clearSupplierField(parentContainer, rowId);
                            } else {
                                estimateCreate.taxAmountCalculation(context, sections, estimateHelper.getIndexObject(), isFrom);
                            }
                        } else if (objectId == AppConstants.OBJECT_WORKODERS && !"AdvancedSearch".equals(isFrom)) {
                            if ("contactName~remove".equals(contactRemoveTag)) {
                                workOrderCreate.updateCustomerValue(context, "clearContact");
                            } else {
                                workOrderCreate.taxAmountCalculation(context, sections, workOrderHelper.getIndexObject(),
                                        isFrom);
                            }
                        } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS && !"AdvancedSearch".equals(isFrom)) {
                            if ("supplierContactName~remove".equals(contactRemoveTag)) {
                                commonUtil.clearAddressData(parentContainer, context, objectId);
                            } else {
                                purchaseOrderCreate.taxAmountCalculation(context, sections, workOrderHelper.getIndexObject(),
                                        isFrom);
                            }
                        } else if (objectId == AppConstants.OBJECT_ORDERS) {
                            if ("taxCodeName~remove".equals(contactRemoveTag)) {
                                orderCreate.taxAmountCalculation(context, sections, ordersHelper.getIndexObject(), isFrom);
                            } else if ("supplierName~remove".equals(contactRemoveTag)) {
                                orderCreate.clearSupplierDependentField(parentContainer, rowId);
                            }
                        } else if (objectId == AppConstants.OBJECT_MOVE_TRANSACTION) {
                            if ("fromWarehouseName~remove".equals(contactRemoveTag) || "toWarehouseName~remove".equals(contactRemoveTag)
                                    || "toZoneName~remove".equals(contactRemoveTag) || "fromZoneName~remove".equals(contactRemoveTag)) {
                                moveTransactionCreate.resetWarehouseDependency(tagName, rowId);
                            }
                        }
                    }
                });

                // The remove icon starts non-clickable because no value is selected yet; it is not
                // re-enabled here.
                iv_remove.setClickable(false);

                try {
                    JSONObject attribJSONObj = new JSONObject();
                    // This key choice must match the container tag chosen above, because
                    // dependency lookups find the view through "containerTagName".
                    if (isTableSection && rowId != null) {
                        attribJSONObj.put("containerTagName", tagName + "~container~" + rowId);
                    } else {
                        attribJSONObj.put("containerTagName", tagName + "~container");
                    }
                    attribJSONObj.put("tagType", right.getTagType());
                    // Table rows register under "attributeId~rowId" so each row keeps its own
                    // entry; non-table fields share one key, and a later registration with the
                    // same key replaces the earlier one.
                    if (isTableSection && rowId != null) {
                        attributeIdToTagName.put(attribute.getAttributeId() + "~" + rowId, attribJSONObj);
                        attrIdToAttribute.put(attribute.getAttributeId() + "~" + rowId, attribute);
                    } else {
                        attributeIdToTagName.put(attribute.getAttributeId(), attribJSONObj);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }
                    // tagNameToAttribute is keyed only by tag name, so for table rows the last row
                    // built wins.
                    tagNameToAttribute.put(tagName, attribute);
                } catch (JSONException e) {
                    Log.d("LayoutGeneration :: ", "getSectionSelectField :: " + e.getMessage());
                }

                // Status fields are hidden on Create and made read-only on Edit, with their remove
                // icon hidden so the value cannot be cleared.
                if (tagName != null && ("expenseReportStatusName".equals(tagName) ||
                        "status".equals(tagName))) {

                    if ("Create".equals(isFrom)) {
                        llSelectField.setVisibility(View.GONE);
                    } else if ("Edit".equals(isFrom)) {
                        rlValueContainer.setEnabled(false);
                        iv_remove.setVisibility(View.GONE);
                    }
                }

                // Set the attributes visibility for Create and edit page based on object Selection and attribute tag name.
                if (!commonUtil.isAttributeVisible(objectId, tagName, isFrom)) {
                    llSelectField.setVisibility(View.GONE);
                }

                if (!commonUtil.isAttributeEnabled(objectId, tagName, isFrom)) {
                    rlValueContainer.setEnabled(false);
                    iv_remove.setVisibility(View.GONE);
                }

                if ("salesStageName".equals(tagName)) {
                    // On a non-edit page with an automatic sales cycle the stage is not chosen by
                    // hand, so the field is hidden; this reads opportunitiesHelper whatever the
                    // object type.
                    if (!"Edit".equals(isFrom) && !"AdvancedSearch".equals(isFrom) && "Automatic".equals(opportunitiesHelper.getSalesCycleType())) {
                        llSelectField.setVisibility(View.GONE);
                    }
                } else if ("shipmentMethod".equals(tagName)) {
                    if ("AdvancedSearch".equals(isFrom) && objectId == AppConstants.OBJECT_ORDERS) {
                        llSelectField.setVisibility(View.GONE);
                    }
                }

                // The tax code field's visibility depends on the page origin: new records follow
                // the helper's configured taxation type and level, while edits and copies follow
                // the tax level stored on the source record in indexObject.
                if (objectId == AppConstants.OBJECT_INVOICE) {
                    if ("taxCode".equals(tagName)) {
                        indexObject = invoiceHelper.getIndexObject();
                        // A NO_TAX configuration hides the field only for fresh creates; copies
                        // from another invoice, order or work order keep their source's tax setup.
                        if ("NO_TAX".equals(invoiceHelper.getTaxationType()) && ("Create".equals(isFrom) || "InvoiceConvert".equals(isFrom) || "InvoiceFromProject".equals(isFrom) ||
                                "timeheetToInvoice".equals(isFrom))
                                && !"From_Another_Invoice".equals(createTagName) && !"FromOrder".equals(createTagName) && !"FromWorkOrder".equals(createTagName)
                                && !"Edit".equals(isFrom) && !"InvoiceConvertEstimate".equals(isFrom)
                                && !"InvoiceConvertWorkOrder".equals(isFrom)) {
                            llSelectField.setVisibility(View.GONE);
                        } else if (("Create".equals(isFrom) || "InvoiceConvert".equals(isFrom) || "InvoiceFromProject".equals(isFrom) ||
                                "timeheetToInvoice".equals(isFrom)) &&
                                !"From_Another_Invoice".equals(createTagName) && !"FromOrder".equals(createTagName)
                                && !"FromWorkOrder".equals(createTagName)) {
                            // Header-level tax shows only outside table sections and line-level
                            // tax only inside them, so the same attribute appears in exactly one
                            // place.
                            if ("HEADER_LEVEL".equals(invoiceHelper.getTaxationLevel()) && !"table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.VISIBLE);
                                invoiceCreate.setTaxCode(llSelectField, invoiceHelper.getTaxationType());
                            } else if ("LINE_LEVEL".equals(invoiceHelper.getTaxationLevel()) && "table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.VISIBLE);
                                invoiceCreate.setTaxCode(llSelectField, invoiceHelper.getTaxationType());
                            } else {
                                llSelectField.setVisibility(View.GONE);
                            }

                        } else if (("Edit".equals(isFrom) || "From_Another_Invoice".equals(createTagName) || "FromOrder".equals(createTagName)
                                || "FromWorkOrder".equals(createTagName)
                                || "InvoiceConvertEstimate".equals(isFrom) || "InvoiceConvertWorkOrder".equals(isFrom)) && indexObject != null) {
                            String taxCodeLevel = commonUtil.taxCodeLevel(indexObject, objectId);
                            if ("HeaderLevel".equals(taxCodeLevel) && !"table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.VISIBLE);
                                String taxId = indexObject.optString("taxId");
                                String taxType = commonUtil.setTaxationType(taxId, AppConstants.OBJECT_INVOICE);
                                // A source record marked SINGLE_TAX is shown with the current
                                // configured type unless taxes are switched off, so the field
                                // offers today's options.
                                if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(invoiceHelper.getTaxationType())) {
                                    taxType = invoiceHelper.getTaxationType();
                                }
                                invoiceCreate.setTaxCode(llSelectField, taxType);
                            } else if ("LineLevel".equals(taxCodeLevel) && "table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.VISIBLE);
                                String taxType = commonUtil.getLineTaxType(indexObject, AppConstants.OBJECT_INVOICE);
                                if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(invoiceHelper.getTaxationType())) {
                                    taxType = invoiceHelper.getTaxationType();
                                }
                                invoiceCreate.setTaxCode(llSelectField, taxType);
                            } else {
                                if ("InvoiceConvertEstimate".equals(isFrom) || "InvoiceConvertWorkOrder".equals(isFrom)) {
                                    if ("NoTax".equals(taxCodeLevel)) {
                                        if ("HEADER_LEVEL".equals(invoiceHelper.getTaxationLevel()) && !"table".equals(section.getSectionType())) {
                                            llSelectField.setVisibility(View.VISIBLE);
                                        } else if ("LINE_LEVEL".equals(invoiceHelper.getTaxationLevel()) && "table".equals(section.getSectionType())) {
                                            llSelectField.setVisibility(View.VISIBLE);
                                        } else {
                                            llSelectField.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    if ("NoTax".equals(taxCodeLevel)) {
                                        if ("NO_TAX".equals(invoiceHelper.getTaxationType())) {
                                            llSelectField.setVisibility(View.GONE);
                                        } else {
                                            if ("LINE_LEVEL".equals(invoiceHelper.getTaxationLevel())) {
                                                llSelectField.setVisibility(View.VISIBLE);
                                            } else {
                                                llSelectField.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                                // This runs for every level not matched above, including hidden
                                // fields, so the tax code list is populated even while the field
                                // is gone.
                                invoiceCreate.setTaxCode(llSelectField, invoiceHelper.getTaxationType());
                            }
                        }
                    }
                    // Payment term defaults only apply on Create; the list is loaded into the
                    // container tag before a default is chosen.
                    if ("paymentTermName".equals(tagName) && "Create".equals(isFrom)) {
                        List<DropDown> payTerms = invoiceHelper.getPaymentTearmList();
                        AppCommonUtil.updateSelectListValues(rlValueContainer, payTerms);
                        String modifiedValue = attribute.getDefaultData();
                        if (modifiedValue != null && !"".equals(modifiedValue)) {
                            try {
                                JSONObject jsonObj = new JSONObject(modifiedValue);
                                String paymentId = jsonObj.optString("paymentTermId");
                                List<DropDown> paymentTearmList = invoiceHelper.getPaymentTearmList();
                                if (paymentTearmList != null && paymentTearmList.size() > 0) {
                                    // The flag stays true when no term matches the stored
                                    // paymentTermId, and then the first term in the list is used
                                    // as the default.
                                    boolean isDefaultSet = true;
                                    for (int i = 0; i < paymentTearmList.size(); i++) {
                                        DropDown dd = paymentTearmList.get(i);
                                        if (dd != null && paymentId.equals(dd.getId())) {
                                            tv_value.setTag(dd);
                                            tv_value.setText(dd.getName());
                                            // Once a default term is set, the remove icon is
                                            // disabled so the field cannot be left empty.
                                            iv_remove.setClickable(false);
                                            iv_remove.setEnabled(false);
                                            isDefaultSet = false;
                                        }
                                    }
                                    if (isDefaultSet) {
                                        DropDown dd = paymentTearmList.get(0);
                                        if (dd != null) {
                                            tv_value.setTag(dd);
                                            tv_value.setText(dd.getName());
                                            iv_remove.setClickable(false);
                                            iv_remove.setEnabled(false);
                                        }
                                    }

                                    Object valuePayTerm = tv_value.getTag();
                                    String invoiceDate = invoiceCreate.getInvoiceDate();
                                    if (valuePayTerm != null && valuePayTerm instanceof DropDown) {
                                        DropDown payDropDown = (DropDown) valuePayTerm;
                                        String subjectPayTerm = payDropDown.getSubject();
                                        // The term's subject holds a day count used to derive the
                                        // due date; for example a subject of "30" with an invoice
                                        // date gives a due date 30 days later. A non-numeric
                                        // subject makes Integer.parseInt throw.
                                        if (subjectPayTerm != null && (!"".equals(subjectPayTerm)) && invoiceDate != null && (!"".equals(invoiceDate))) {
                                            String daysCount = subjectPayTerm;
                                            String dueDate = commonUtil.getDueDate(Integer.parseInt(daysCount), invoiceDate);
                                            invoiceCreate.setDueDate(dueDate);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                Log.d("LayoutGeneration", "getSectionSelectField" + e.getMessage());
                            }
                        } else {
                            commonUtil.setDefaultValueToSelectField(rlValueContainer, invoiceHelper.getPaymentTearmList());
                        }
                    }
                } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                    if ("taxCode".equals(tagName)) {
                        indexObject = estimateHelper.getIndexObject();
                        // Fixed estimates hide the tax code, while advanced search always offers
                        // it with the multi-tax option list.
                        if ("Fixed_Estimate".equals(createTagName) || "AdvancedSearch".equals(isFrom)) {
                            if ("AdvancedSearch".equals(isFrom)) {
                                llSelectField.setVisibility(View.VISIBLE);
                                estimateCreate.setTaxCode(llSelectField, "MULTI_TAX");
                            } else {
                                llSelectField.setVisibility(View.GONE);
                            }
                        } else if ("NO_TAX".equals(estimateHelper.getTaxationType()) && ("Create".equals(isFrom) || "EstimateConvert".equals(isFrom)) && !"Edit".equals(isFrom)
                                && !"From_Another_Estimate".equals(createTagName)) {
                            llSelectField.setVisibility(View.GONE);
                        } else if (("Create".equals(isFrom) || "EstimateConvert".equals(isFrom)) && !"From_Another_Estimate".equals(createTagName)) {
                            if ("HEADER_LEVEL".equals(estimateHelper.getTaxationLevel()) && !"table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.VISIBLE);
                                estimateCreate.setTaxCode(llSelectField, estimateHelper.getTaxationType());
                            } else if ("LINE_LEVEL".equals(estimateHelper.getTaxationLevel()) && "table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.VISIBLE);
                                estimateCreate.setTaxCode(llSelectField, estimateHelper.getTaxationType());
                            } else {
                                llSelectField.setVisibility(View.GONE);
                            }
                        } else if (("Edit".equals(isFrom) || "From_Another_Estimate".equals(createTagName)) && indexObject != null) {
                            // Fixed estimates carry no tax code on edit, so the field is hidden
                            // regardless of the stored tax level.
                            if (!"FIXED".equals(indexObject.optString("estimateType"))) {
                                String taxCodeLevel = commonUtil.taxCodeLevel(indexObject, objectId);
                                if ("HeaderLevel".equals(taxCodeLevel) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    String taxId = indexObject.optString("taxId");
                                    String taxType = commonUtil.setTaxationType(taxId, objectId);
                                    if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(estimateHelper.getTaxationType())) {
                                        taxType = estimateHelper.getTaxationType();
                                    }
                                    estimateCreate.setTaxCode(llSelectField, taxType);
                                } else if ("LineLevel".equals(taxCodeLevel) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    String taxType = commonUtil.getLineTaxType(indexObject, objectId);
                                    if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(estimateHelper.getTaxationType())) {
                                        taxType = estimateHelper.getTaxationType();
                                    }
                                    estimateCreate.setTaxCode(llSelectField, taxType);
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                    estimateCreate.setTaxCode(llSelectField, estimateHelper.getTaxationType());
                                }
                            } else {
                                llSelectField.setVisibility(View.GONE);
                            }
                        }
                    }

                    if ("paymentTermName".equals(tagName) && ("Create".equals(isFrom))) {
                        List<DropDown> payTerms = estimateHelper.getPaymentTearmList();
                        AppCommonUtil.updateSelectListValues(rlValueContainer, payTerms);
                        String modifiedValue = attribute.getDefaultData();
                        if (modifiedValue != null && !"".equals(modifiedValue)) {
                            try {
                                JSONObject jsonObj = new JSONObject(modifiedValue);
                                String paymentId = jsonObj.optString("paymentTermId");
                                List<DropDown> paymentTearmList = estimateHelper.getPaymentTearmList();
                                if (paymentTearmList != null && paymentTearmList.size() > 0) {
                                    // Unlike invoices, estimates have no fallback to the first
                                    // term when the stored id matches nothing, so the field stays
                                    // empty.
                                    for (int i = 0; i < paymentTearmList.size(); i++) {
                                        DropDown dd = paymentTearmList.get(i);
                                        if (dd != null && paymentId.equals(dd.getId())) {
                                            tv_value.setTag(dd);
                                            tv_value.setText(dd.getName());
                                            iv_remove.setClickable(false);
                                            iv_remove.setEnabled(false);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                Log.d("LayoutGeneration", "getSectionSelectField" + e.getMessage());
                            }
                        } else {
                            commonUtil.setDefaultValueToSelectField(rlValueContainer, estimateHelper.getPaymentTearmList());
                        }
                    }
                } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                    if ("taxCode".equals(tagName)) {
                        indexObject = workOrderHelper.getIndexObject();
                        if ("AdvancedSearch".equals(isFrom)) {
                            llSelectField.setVisibility(View.GONE);
                        } else {
                            if ("NO_TAX".equals(workOrderHelper.getTaxationType()) && ("Create".equals(isFrom) || "CaseConvert".equals(isFrom)) && !"Edit".equals(isFrom)) {
                                llSelectField.setVisibility(View.GONE);
                            } else if (("Create".equals(isFrom) || "CaseConvert".equals(isFrom))) {
                                if ("HEADER_LEVEL".equals(workOrderHelper.getTaxationLevel()) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    workOrderCreate.setTaxCode(llSelectField, workOrderHelper.getTaxationType());
                                } else if ("LINE_LEVEL".equals(workOrderHelper.getTaxationLevel()) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    workOrderCreate.setTaxCode(llSelectField, workOrderHelper.getTaxationType());
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                }
                            } else if (("Edit".equals(isFrom) || "WorkOrderConvert".equals(isFrom)) && indexObject != null) {
                                String taxCodeLevel = commonUtil.taxCodeLevel(indexObject, objectId);
                                if ("HeaderLevel".equals(taxCodeLevel) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    workOrderCreate.setTaxCode(llSelectField, workOrderHelper.getTaxationType());
                                } else if ("LineLevel".equals(taxCodeLevel) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    workOrderCreate.setTaxCode(llSelectField, workOrderHelper.getTaxationType());
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                    workOrderCreate.setTaxCode(llSelectField, workOrderHelper.getTaxationType());
                                }
                            }
                        }
                    }
                } else if (objectId == AppConstants.OBJECT_ORDERS) {
                    // The order's same-as-billing toggle is hidden in advanced search.
                    if ("AdvancedSearch".equals(isFrom)) {
                        if ("sameAsBilling".equals(tagName)) {
                            llSelectField.setVisibility(View.GONE);
                        }
                    }
                    if ("taxCodeName".equals(tagName)) {
                        indexObject = ordersHelper.getIndexObject();
                        if ("AdvancedSearch".equals(isFrom)) {
                            llSelectField.setVisibility(View.VISIBLE);
                            orderCreate.setTaxCode(llSelectField, "MULTI_TAX");
                            // Advanced search shows the order tax code only in header sections;
                            // table rows hide it.
                            if ("table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.GONE);
                            }
                        }else {
                            if ("NO_TAX".equals(ordersHelper.getTaxationType()) && ("Create".equals(isFrom) || "OrderConvertOpp".equals(isFrom) ||
                                    "OrderConvert".equals(isFrom) || "Duplicate".equals(isFrom)) && !"Edit".equals(isFrom)) {
                                llSelectField.setVisibility(View.GONE);
                            } else if (("Create".equals(isFrom) || "OrderConvertOpp".equals(isFrom) ||
                                    "OrderConvert".equals(isFrom) || "Duplicate".equals(isFrom))) {
                                if ("HEADER_LEVEL".equals(ordersHelper.getTaxationLevel()) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    orderCreate.setTaxCode(llSelectField, ordersHelper.getTaxationType());
                                } else if ("LINE_LEVEL".equals(ordersHelper.getTaxationLevel()) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    orderCreate.setTaxCode(llSelectField, ordersHelper.getTaxationType());
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                }
                            } else if (("Edit".equals(isFrom)) && indexObject != null) {
                                String taxCodeLevel = commonUtil.taxCodeLevel(indexObject, objectId);
                                if ("HeaderLevel".equals(taxCodeLevel) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    // Orders and purchase orders store the header tax under
                                    // "taxCode", whereas invoices and estimates use "taxId".
                                    String taxId = indexObject.optString("taxCode");
                                    String taxType = commonUtil.setTaxationType(taxId, objectId);
                                    if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(ordersHelper.getTaxationType())) {
                                        taxType = ordersHelper.getTaxationType();
                                    }
                                    orderCreate.setTaxCode(llSelectField, taxType);
                                } else if ("LineLevel".equals(taxCodeLevel) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    String taxType = commonUtil.getLineTaxType(indexObject, objectId);
                                    if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(ordersHelper.getTaxationType())) {
                                        taxType = ordersHelper.getTaxationType();
                                    }
                                    orderCreate.setTaxCode(llSelectField, taxType);
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                    orderCreate.setTaxCode(llSelectField, ordersHelper.getTaxationType());
                                }
                            }
                        }

                    }
                } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                    if ("taxCode".equals(tagName)) {
                        indexObject = purchaseOrdersHelper.getIndexObject();
                        if ("AdvancedSearch".equals(isFrom)) {
                            llSelectField.setVisibility(View.VISIBLE);
                            purchaseOrderCreate.setTaxCode(llSelectField, "MULTI_TAX");
                            if ("table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.GONE);
                            }
                        } else {
                            if ("NO_TAX".equals(purchaseOrdersHelper.getTaxationType()) && ("Create".equals(isFrom) || "Duplicate".equals(isFrom)) && !"Edit".equals(isFrom)) {
                                llSelectField.setVisibility(View.GONE);
                            } else if (("Create".equals(isFrom) || "Duplicate".equals(isFrom))) {
                                if ("HEADER_LEVEL".equals(purchaseOrdersHelper.getTaxationLevel()) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    purchaseOrderCreate.setTaxCode(llSelectField, purchaseOrdersHelper.getTaxationType());
                                } else if ("LINE_LEVEL".equals(purchaseOrdersHelper.getTaxationLevel()) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    purchaseOrderCreate.setTaxCode(llSelectField, purchaseOrdersHelper.getTaxationType());
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                }
                            } else if (("Edit".equals(isFrom)) && indexObject != null) {
                                String taxCodeLevel = commonUtil.taxCodeLevel(indexObject, objectId);
                                if ("HeaderLevel".equals(taxCodeLevel) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    String taxId = indexObject.optString("taxCode");
                                    String taxType = commonUtil.setTaxationType(taxId, objectId);
                                    if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(purchaseOrdersHelper.getTaxationType())) {
                                        taxType = purchaseOrdersHelper.getTaxationType();
                                    }
                                    purchaseOrderCreate.setTaxCode(llSelectField, taxType);
                                } else if ("LineLevel".equals(taxCodeLevel) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    String taxType = commonUtil.getLineTaxType(indexObject, objectId);
                                    if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(purchaseOrdersHelper.getTaxationType())) {
                                        taxType = purchaseOrdersHelper.getTaxationType();
                                    }
                                    purchaseOrderCreate.setTaxCode(llSelectField, taxType);
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                    purchaseOrderCreate.setTaxCode(llSelectField, purchaseOrdersHelper.getTaxationType());
                                }
                            }
                        }

                    }
                }

                final ViewGroup vgValueContainer = rlValueContainer;
                final String finalTagName = tagName;
                final TextView tvValueText = tvValue;
                final ImageView ivRemove1 = ivRemove;
                // Listener for the select field which open the next page.
                rlValueContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boolean allowFullPage = true;
                        // For opportunities the options page opens only if allowNotesPopup returns
                        // true.
                        if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                            allowFullPage = objectCreate.allowNotesPopup(actionType, context);
                        }
                        if (allowFullPage) {
                            Object tagValue = vgValueContainer.getTag();
                            final CommonOptionsList commonOptionsList = new CommonOptionsList();

                            // Case priority options are linked with the SLA field.
                            if ("casePriority".equals(finalTagName)) {

                                ViewGroup layoutSla = (ViewGroup) parentContainer.
                                        findViewWithTag("slaName~container");
                                commonOptionsList.initCommonOptionsList(attribute, layoutSla, tvValueText, ivRemove1, tagValue,
                                        finalTagName, sections, parentContainer, attributeIdToTagName,
                                        attrIdToAttribute, sectionIdToVisibleCriteriaArray, attrIdToVisibleCriteriaArray,
                                        attrIdToMandatoryCriteriaArray, attrIdToValueCriteriaArray, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,
                                        isFrom);
                            } else if ("salesStageName".equals(finalTagName)) {
                                ViewGroup layoutProb = (ViewGroup) parentContainer.
                                        findViewWithTag("probability~container");
                                commonOptionsList.initCommonOptionsList(attribute, layoutProb, tvValueText, ivRemove1, tagValue,
                                        finalTagName, sections, parentContainer, attributeIdToTagName,
                                        attrIdToAttribute, sectionIdToVisibleCriteriaArray, attrIdToVisibleCriteriaArray,
                                        attrIdToMandatoryCriteriaArray, attrIdToValueCriteriaArray, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,
                                        isFrom);
                            }//Handle the Employee Dependency. Emplyee field is dependent on Show Name field
                            else if ("showName".equals(finalTagName)) {
                                ViewGroup layoutEmployee = (ViewGroup) parentContainer.
                                        findViewWithTag("emplyeeName~container");
                                commonOptionsList.initCommonOptionsList(attribute, layoutEmployee, tvValueText, ivRemove1, tagValue,
                                        finalTagName, sections, parentContainer, attributeIdToTagName,
                                        attrIdToAttribute, sectionIdToVisibleCriteriaArray, attrIdToVisibleCriteriaArray,
                                        attrIdToMandatoryCriteriaArray, attrIdToValueCriteriaArray, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,
                                        isFrom);
                            } else if ("fromWarehouseName".equals(finalTagName) || "toWarehouseName".equals(finalTagName)
                                    || "fromZoneName".equals(finalTagName) || "toZoneName".equals(finalTagName)
                                    || "fromLocatorName".equals(finalTagName) || "toLocatorName".equals(finalTagName) ||
                                    "locatorName".equals(finalTagName) || "zoneName".equals(finalTagName)) {
                                // Warehouse, zone and locator pickers are looked up in the static
                                // optionPageContainer under row-scoped tags, so it must have been
                                // set before one of these opens.
                                ViewGroup zoneLayout = null;
                                if ("fromLocatorName".equals(finalTagName) || "fromZoneName".equals(finalTagName)) {
                                    zoneLayout = (ViewGroup) optionPageContainer.
                                            findViewWithTag("fromZoneName~container~" + rowId);
                                } else if ("toLocatorName".equals(finalTagName) || "toZoneName".equals(finalTagName)) {
                                    zoneLayout = (ViewGroup) optionPageContainer.
                                            findViewWithTag("toZoneName~container~" + rowId);
                                } else if ("locatorName".equals(finalTagName)) {
                                    zoneLayout = (ViewGroup) optionPageContainer.findViewWithTag("zone~container~" + rowId);
                                }
                                if (zoneLayout != null) {
                                    TextView zoneValue = zoneLayout.findViewById(R.id.tv_value);
                                    // A watcher is attached to the parent zone's value so changing
                                    // it resets dependent warehouse fields; each click adds
                                    // another watcher to the same view.
                                    zoneValue.addTextChangedListener(new TextWatcher() {

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            objectCreate.resetWarehouseDependency(finalTagName, rowId);
                                        }
                                    });
                                }
                                commonOptionsList.initCommonOptionsList(null, zoneLayout, tvValueText, ivRemove1, tagValue,
                                        finalTagName, null, parentContainer, null, null,
                                        null, null, null, null, null, null,
                                        isFrom);
                            } else if ("expenseCategoryName".equals(finalTagName) && !"AdvancedSearch".equals(isFrom)) {
                                String categoryId = null;
                                JSONArray attendeeJsonArray = null;
                                Object selectedValue = tvValueText.getTag();
                                if (selectedValue != null && selectedValue instanceof DropDown) {
                                    DropDown dd = (DropDown) selectedValue;
                                    categoryId = dd.getId();
                                    attendeeJsonArray = dd.getExpenseAttendeeArray();
                                }
                                // display expense attendee page based on category available attendees values.
                                if (attendeeJsonArray != null && attendeeJsonArray.length() > 0) {
                                    ExpenseAttendees expenseAttendees = new ExpenseAttendees();
                                    expenseAttendees.initExpenseAttendees(context, tvValueText, "Create");
                                    if (categoryId != null) {
                                        Bundle expenseAttendeesBundle = new Bundle();
                                        expenseAttendeesBundle.putString("categoryId", categoryId);
                                        if (attendeeJsonArray != null && attendeeJsonArray.length() > 0) {
                                            expenseAttendeesBundle.putString("attendeeData", attendeeJsonArray.toString());
                                        }
                                        expenseAttendees.setArguments(expenseAttendeesBundle);
                                    }
                                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                                    if (velvizaHomePage != null) {
                                        velvizaHomePage.switchFragment(expenseAttendees, "expenseAttendees");
                                    }
                                    allowFullPage = false;
                                } else {
                                    // Reset total amount value.
                                    ExpenseReportCreate expenseReportCreate = new ExpenseReportCreate();
                                    expenseReportCreate.resetAmountQuantityFields(rowId, isTableSection, section, createTagName);

                                    ViewGroup vgContainer = null;
                                    if (isTableSection && rowId != null) {
                                        // The itemized container is found by row id in table
                                        // sections and by section id otherwise, matching the
                                        // "~itemizedConatiner" tag spelling used on creation.
                                        vgContainer = (ViewGroup) parentContainer.findViewWithTag(rowId + "~itemizedConatiner");
                                    } else {
                                        vgContainer = (ViewGroup) parentContainer.findViewWithTag(section.getId() + "~itemizedConatiner");
                                    }

                                    commonOptionsList.initCommonOptionsList(attribute, tvValueText, ivRemove1, tagValue,
                                            layoutGeneration, sectionContainer, parentContainer, vgContainer, section);
                                }
                            } else if ("supplierName".equals(finalTagName) &&
                                    (objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_ORDERS)) {
                                //Handling for supplier select in line item section.
                                allowFullPage = false;
                                ViewGroup containerLinearLayout = (ViewGroup) parentContainer.
                                        findViewWithTag("itemName~container~" + rowId);
                                TextView tvItemValue = containerLinearLayout.findViewById(R.id.tv_value);
                                DropDown ddItem = null;
                                String selectedRefId = "";
                                if (tvItemValue.getTag() instanceof DropDown) {
                                    ddItem = (DropDown) tvItemValue.getTag();
                                }
                                if (ddItem != null) {
                                    selectedRefId = ddItem.getId();
                                }
                                if (selectedRefId != null && (!"".equals(selectedRefId))) {
                                    commonUtil = new AppCommonUtil(context);
                                    if (commonUtil.isConnectingToInternet()) {
                                        CommonSearchSelect commonSearchSearchFragment = new CommonSearchSelect();
                                        invoiceRowId = rowId;
                                        // The row id and container are stored so the search result
                                        // callback can write the chosen supplier into the correct
                                        // row.
                                        optionPageContainer = parentContainer;
                                        commonSearchSearchFragment.initCommonSearchSelect(LayoutGeneration.this, "Select Supplier Item", false, parentContainer);
                                        Bundle searchOptionsBundle = new Bundle();
                                        searchOptionsBundle.putString("itemId", selectedRefId);
                                        searchOptionsBundle.putString("analytics_screenName", "Estimate : " + isFrom);
                                        LayoutGeneration.this.itemId = selectedRefId;
                                        VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                                        AppCommonUtil.hideSoftKeyboard(context, v);
                                        commonSearchSearchFragment.setArguments(searchOptionsBundle);
                                        velvizaHomePage.switchFragment(commonSearchSearchFragment, objectId + "_CommonSearchSelect");
                                    } else {
                                        commonUtil.showConfirmation(v);
                                    }
                                }
                            } else {
                                // Custom fields pass the column's sort setting to the options list.
                                if ("Custom".equals(attribute.getType())) {
                                    JSONObject colObj = attribute.getDataTableColumn();
                                    String sort = null;
                                    if (colObj != null) {
                                        sort = colObj.optString("sort");
                                    }
                                    commonOptionsList.initCommonOptionsList(attribute, tvValueText, ivRemove1,
                                            tagValue, sections, sort, parentContainer, attributeIdToTagName,
                                            attrIdToAttribute, sectionIdToVisibleCriteriaArray,
                                            attrIdToVisibleCriteriaArray, attrIdToMandatoryCriteriaArray,
                                            attrIdToValueCriteriaArray, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, isFrom);
                                } else {
                                    commonOptionsList.initCommonOptionsList(attribute, tvValueText, ivRemove1, tagValue,
                                            sections, parentContainer, attributeIdToTagName, attrIdToAttribute, sectionIdToVisibleCriteriaArray,
                                            attrIdToVisibleCriteriaArray, attrIdToMandatoryCriteriaArray, attrIdToValueCriteriaArray,
                                            drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, isFrom);
                                }
                            }
                            if (allowFullPage) {
                                Bundle optionsBundle = new Bundle();
                                optionsBundle.putString("tagName", finalTagName);
                                // Used to identify search window field is within a section or a table section.
                                // Based on this we can able to identify the correct search window.
                                optionsBundle.putString("rowId", rowId);
                                optionsBundle.putBoolean("isTableSection", isTableSection);

                                // Segment options are filtered by the selected market; if neither
                                // market container exists, the stored marketId is used instead.
                                if ("segmentName".equals(finalTagName) || "segmentId".equals(finalTagName)) {
                                    ViewGroup vgContainer = (ViewGroup) parentContainer.findViewWithTag("marketName~container");
                                    if (vgContainer == null) {
                                        vgContainer = (ViewGroup) parentContainer.findViewWithTag("marketId~container");
                                    }
                                    if (vgContainer != null) {
                                        TextView tvValue = vgContainer.findViewById(R.id.tv_value);
                                        Object tagObj = tvValue.getTag();
                                        if (tagObj != null && tagObj instanceof DropDown) {
                                            DropDown dd = (DropDown) tagObj;
                                            optionsBundle.putString("dependentId", dd.getId());
                                        }
                                    }else {
                                        optionsBundle.putString("dependentId", marketId);
                                    }
                                }
                                optionsBundle.putString("originalLabel", attribute.getOriginalLabel());
                                optionsBundle.putString("modifiedLabel", attribute.getModifiedLabel());
                                optionsBundle.putString("isFrom", isFrom);
                                optionsBundle.putLong("objectId", objectId);
                                optionsBundle.putString("layoutTagName", createTagName);
                                commonOptionsList.setArguments(optionsBundle);
                                Activity activity = (Activity) context;
                                // The options page is hosted by whichever activity type the
                                // context is; any other context opens nothing.
                                if (activity != null && (activity instanceof VelvizaHomePage)) {
                                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) activity;
                                    velvizaHomePage.switchFragment(commonOptionsList, "CommonOptions");
                                } else if (activity != null && (activity instanceof CommonActivities)) {
                                    CommonActivities commonActivities = (CommonActivities) activity;
                                    commonActivities.switchFragment(commonOptionsList, "CommonOptions");
                                }
                            }
                        }
                    }
                });

                if ("templateName".equals(finalTagName)) {
                    // On timesheets, picking a template fills the task-hours table from the
                    // template's object array.
                    if (AppConstants.OBJECT_TIMESHEETS == objectId) {
                        tvValue.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                Object tagValue = tvValue.getTag();
                                if (tagValue instanceof DropDown) {
                                    DropDown dropDown = (DropDown) tagValue;
                                    JSONArray templateArray = dropDown.getObjectArray();
                                    ViewGroup timeSheetGroupTable = (ViewGroup) ObjectCreate.pageContainer.findViewWithTag("timesheets_task_hours");
                                    populateTimeSheetRow(String.valueOf(templateArray), timeSheetGroupTable, context, "template", null);
                                }
                            }
                        });
                    }
                }

                String defaultValue = attribute.getDefaultData();
                // Default data is applied only on non-edit, non-search pages, so an edited
                // record's stored value is never overwritten.
                if (defaultValue != null && (!"Edit".equals(isFrom)) && (!"AdvancedSearch".equals(isFrom))) {
                    try {
                        JSONObject dropdownObject = new JSONObject(defaultValue);
                        if ("Custom".equals(attribute.getType())) {
                            String defaultId = dropdownObject.optString("id");
                            if (defaultId != null && !"-1".equals(defaultId)) {
                                tv_value.setTag(defaultId);
                                // Custom option ids are "||"-separated and the second part is the
                                // display label; an id without "||" makes this index throw.
                                String jsonOptions[] = defaultId.split("\\|\\|");
                                tv_value.setText(Html.fromHtml(jsonOptions[1]));
                            }
                        } else {
                            setDefaultData(finalTagName, dropdownObject, tvValue, ivRemove);
                        }
                    } catch (JSONException e) {
                        Log.d("LayoutGeneration", "getSectionSelectField: " + e.getMessage());
                    }
                }
                // Advanced search uses its own default from the search object, applied only when
                // "hasDefaultValue" is the string "true".
                if ("AdvancedSearch".equals(isFrom)) {
                    JSONObject searchObject = attribute.getSearchObject();
                    if (searchObject != null) {
                        JSONObject advanceObject = searchObject.optJSONObject("advanced");
                        if (advanceObject != null) {
                            String hasValue = advanceObject.optString("hasDefaultValue");
                            if (hasValue != null && "true".equals(hasValue)) {
                                JSONObject defaultObject = advanceObject.optJSONObject("defaultValue");
                                if (defaultObject != null) {
                                    setDefaultData(finalTagName, defaultObject, tvValue, ivRemove);
                                }
                            }
                        }
                    }
                }
            }

            // Label, hint and enabled state are set even when the attribute has no right data; the
            // rule-driven visibility, mandatory and value settings run last so they override the
            // state set above.
            tvLabel.setText(attribute.getModifiedLabel());
            tvValue.setEnabled(!attribute.isDisabledField());
            tvValue.setHint("Select one");
            // Set the label visibility for select field.
            setLabelVisibility(attribute.getIsShowLabel(), ll_label, isFrom);

            advancedSearchMandatory(attribute.getSearchObject(), llSelectField, isFrom);

            // Apply the edit privileges for the select field.
            isHasEditPrivilege(llSelectField, attribute, isFrom);

            // Sets all the visibility data from the JSON Object.
            // Parse the visibility object retrieved from business rules for the corresponding field.
            setVisibilityData(attribute, llSelectField, isFrom, attribute.getVisibleObject(),
                    rowId, isTableSection);

            // Sets all the mandatory data from the JSON Object.
            // Parse the mandatory object retrieved from business rules for the corresponding field.
            setMandatoryData(attribute, llSelectField, isFrom, attribute.getMandatoryObject(),
                    rowId, isTableSection);

            setValueData(attribute, llSelectField, isFrom, attribute.getValueObject(), rowId, isTableSection);
        }

        return llSelectField;
    }


    /**
     * This method is used to generate the column view for Advanced search for Date field.
     * @param attribute holds attribute data.
     * @param fragmentManager holds the fragment manager.
     * @return returns the view with dynamically updated layout.
     */
    protected ViewGroup getSectionAdvancedSearchDateField(final Attribute attribute, final FragmentManager fragmentManager) {

        LayoutInflater mInflater = LayoutInflater.from(context);
        final ViewGroup container = (ViewGroup) mInflater
                .inflate(R.layout.search_date, null, false);

        final DefaultConstants defaultConstantsInstance = DefaultConstants.getDefaultConstantsInstance();
        final View llTextContainer = container.findViewById(R.id.ll_container);
        final View llToContainer = container.findViewById(R.id.ll_to_container);
        final TextView tvValue = (TextView) container.findViewById(R.id.tv_value);
        final TextView tvToValue = (TextView) container.findViewById(R.id.tv_to_value);
        final TextView tvLabel = (TextView) llTextContainer.findViewById(R.id.tv_label);
        final TextView tvToLabel = (TextView) llToContainer.findViewById(R.id.tv_label);

        String label = attribute.getModifiedLabel();

        tvLabel.setText(label + " From");
        tvToLabel.setText(label + " To");

        tvValue.setHint(defaultConstantsInstance.getUserData().getDateFormat()
                .toLowerCase(Locale.getDefault()));

        tvToValue.setHint(defaultConstantsInstance.getUserData().getDateFormat()
                .toLowerCase(Locale.getDefault()));

        tvValue.setEnabled(!attribute.isDisabledField());

        tvToValue.setEnabled(!attribute.isDisabledField());

        attribute.setAttributeView(container);
        List<Attribute.Right> rightDataList = attribute.getRightData();

        // Tags and click handlers are set only when the attribute has right data. Without it the
        // view is still returned and still checked for mandatory search, but the date fields have
        // no picker and no tag.
        if (rightDataList != null && rightDataList.size() > 0) {
            Attribute.Right rightData = rightDataList.get(0);
            String tagName = rightData.getTagName();
            // These tags are how other code finds the views again by tag name. With a tag name of
            // "status" they are "status~fromLabel", "statusFrom", "statusTo" and
            // "status~container", so any change here must match the lookups.
            tvLabel.setTag(tagName + "~fromLabel");
            tvValue.setTag(tagName + "From");
            tvToValue.setTag(tagName + "To");
            container.setTag(tagName + "~container");

            tvValue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Disabling the field before showing the picker stops a quick second tap from
                    // opening a second picker; the delayed runnable turns it back on 100 ms later.
                    tvValue.setEnabled(false);
                    DatePicker picker = new DatePicker(tvValue, true, null);
                    picker.show(fragmentManager, "datePicker");
                    Handler handler = new Handler();
                    // The field is re-enabled after 100 ms whatever the picker does. This happens
                    // even when the attribute itself was disabled above, so a disabled field
                    // becomes clickable after its first tap.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tvValue.setEnabled(true);

                        }
                    }, 100);
                }
            });

            tvToValue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvToValue.setEnabled(false);

                    DatePicker picker = new DatePicker(tvToValue, true, null);
                    picker.show(fragmentManager, "datePicker");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tvToValue.setEnabled(true);

                        }
                    }, 100);
                }
            });

        }
        JSONObject advcheckValidation = attribute.getSearchObject();
        advancedSearchMandatory(advcheckValidation, container, "AdvancedSearch");

        return container;

    }

    /**
     * This method is used to generate the column view for Advanced search for a date range or duration field.
     * @param attribute holds attribute data.
     * @param fragmentManager holds the fragment manager.
     * @return returns the view with dynamically updated layout.
     */
    private ViewGroup getSectionDurationDateField(final Attribute attribute, final FragmentManager fragmentManager) {

        LayoutInflater mInflater = LayoutInflater.from(context);
        final ViewGroup container = (ViewGroup) mInflater
                .inflate(R.layout.advancedsearch_date_range_duration, null,
                        false);

        DefaultConstants defaultConstantsInstance = DefaultConstants
                .getDefaultConstantsInstance();
        final View spinnerContainer = container.findViewById(R.id.sp_container);
        final View llContainer = container.findViewById(R.id.ll_container);
        final View llDurationTypeContainer = container.findViewById(R.id.durationType_container);
        final View llToContainer = container.findViewById(R.id.ll_to_container);
        final View llDurationContainer = container.findViewById(R.id.hr_container);
        final TextView tvEditValue = (TextView) container.findViewById(R.id.hrtv_value);
        final Spinner spinnerValue = (Spinner) container.findViewById(R.id.sp_value);
        final Spinner spinnerDuration = (Spinner) container.findViewById(R.id.duration_spinner_value);
        final TextView tvValue = (TextView) container.findViewById(R.id.tv_value);
        final TextView tvToValue = (TextView) container.findViewById(R.id.tv_to_value);

        final TextView tvDuration = (TextView) spinnerContainer.findViewById(R.id.tv_label);
        final TextView tvFromLabel = (TextView) llContainer.findViewById(R.id.tv_label);
        final TextView tvToLabel = (TextView) llToContainer.findViewById(R.id.tv_label);
        final TextView tvHrLabel = (TextView) llDurationContainer.findViewById(R.id.tv_label);
        final TextView tvDurationTypeLabel = (TextView) llDurationTypeContainer.findViewById(R.id.tv_label);

        tvDuration.setText(attribute.getModifiedLabel());
        tvFromLabel.setText(R.string.from_date);
        tvToLabel.setText(R.string.to_date);
        tvHrLabel.setText(R.string.duration_string);
        tvDurationTypeLabel.setText(R.string.duration_type);

        tvValue.setHint(defaultConstantsInstance.getUserData().getDateFormat().toLowerCase(Locale.getDefault()));

        tvToValue.setHint(defaultConstantsInstance.getUserData().getDateFormat().toLowerCase(Locale.getDefault()));

        tvValue.setEnabled(!attribute.isDisabledField());

        tvToValue.setEnabled(!attribute.isDisabledField());

        tvEditValue.setEnabled(!attribute.isDisabledField());
        spinnerValue.setEnabled(!attribute.isDisabledField());
        spinnerDuration.setEnabled(!attribute.isDisabledField());

        attribute.setAttributeView(container);
        List<Attribute.Right> rightDataList = attribute.getRightData();
        if (rightDataList != null && rightDataList.size() > 0) {

            Attribute.Right rightData = rightDataList.get(0);
            String tagName = rightData.getTagName();
            container.setTag(tagName + "~container");
            // Insertion order sets the spinner order, and the selection listener relies on it.
            // Position 0 must stay "Date Range", because it is the one choice that shows the
            // from/to fields.
            Map<String, DropDown> rangeMap = new LinkedHashTreeMap<>();
            rangeMap.put("Date Range", fillList("Date Range", "1", "Range"));
            rangeMap.put("Last", fillList("Last", "2", "Range"));
            rangeMap.put("Next", fillList("Next", "3", "Range"));

            // Last-updated and creation dates lie in the past, so the "Next" range is removed for
            // them and only "Date Range" and "Last" are offered.
            if ("lastUpdateDate".equals(tagName) || "creationDate".equals(tagName)) {
                rangeMap.remove("Next");
            }
            // The range and duration maps are stored on caseConstants so the chosen spinner
            // position can be turned back into a DropDown id. The ids are "1"/"2"/"3" for range
            // and ""/H/D/W/M/Y for duration.
            caseConstants.setDateRangeList(rangeMap);
            List<String> rangeListVal = new ArrayList<>();
            for (String key : rangeMap.keySet()) {
                rangeListVal.add(rangeMap.get(key).getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, rangeListVal);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerValue.setAdapter(adapter);

            Map<String, DropDown> durationMap = new LinkedHashTreeMap<>();
            // "Please Choose" has an empty id and must stay first. Every range change resets the
            // duration spinner to position 0, which means no duration has been picked.
            durationMap.put("Please Choose", fillList("Please Choose", "", "Duration"));
            durationMap.put("Hour(s)", fillList("Hour(s)", "H", "Duration"));
            durationMap.put("Day(s)", fillList("Day(s)", "D", "Duration"));
            durationMap.put("Week(s)", fillList("Week(s)", "W", "Duration"));
            durationMap.put("Month(s)", fillList("Month(s)", "M", "Duration"));
            durationMap.put("Year(s)", fillList("Year(s)", "Y", "Duration"));

            caseConstants.setDurationList(durationMap);
            List<String> hourListVal = new ArrayList<>();
            for (String key : durationMap.keySet()) {
                hourListVal.add(durationMap.get(key).getName());
            }
            ArrayAdapter<String> hrAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, hourListVal);
            hrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerDuration.setAdapter(hrAdapter);

            // The listener is attached after setAdapter. The spinner's first layout pass then
            // reports position 0, which sets the initial visibility without any user action.
            spinnerValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                    // Position 0 (Date Range) shows the from/to dates and hides the duration
                    // inputs. Any other position (Last or Next) does the reverse. In both cases
                    // the hidden inputs are cleared so a stale value is not sent with the search.
                    if (position == 0) {
                        llContainer.setVisibility(View.VISIBLE);
                        llToContainer.setVisibility(View.VISIBLE);
                        llDurationTypeContainer.setVisibility(View.GONE);
                        llDurationContainer.setVisibility(View.GONE);
                        tvEditValue.setText("");
                        spinnerDuration.setSelection(0);
                        AppCommonUtil.hideSoftKeyboard(context, view);
                    } else {
                        llContainer.setVisibility(View.GONE);
                        llToContainer.setVisibility(View.GONE);
                        llDurationTypeContainer.setVisibility(View.VISIBLE);
                        llDurationContainer.setVisibility(View.VISIBLE);
                        tvValue.setText("");
                        tvToValue.setText("");
                        tvEditValue.setText("");
                        spinnerDuration.setSelection(0);
                        AppCommonUtil.hideSoftKeyboard(context, view);
                    }
                }

                // With nothing selected, the view falls back to the same layout as "Date Range".
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    llContainer.setVisibility(View.VISIBLE);
                    llToContainer.setVisibility(View.VISIBLE);
                    llDurationTypeContainer.setVisibility(View.GONE);
                    llDurationContainer.setVisibility(View.GONE);
                    tvEditValue.setText("");
                    spinnerDuration.setSelection(0);
                    AppCommonUtil.hideSoftKeyboard(context, adapterView);
                }
            });

            tvValue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvValue.setEnabled(false);
                    DatePicker picker = new DatePicker(tvValue, true, null);
                    picker.show(fragmentManager, "datePicker");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tvValue.setEnabled(true);

                        }
                    }, 100);
                }
            });

            tvToValue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvToValue.setEnabled(false);

                    DatePicker picker = new DatePicker(tvToValue, true, null);
                    picker.show(fragmentManager, "datePicker");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tvToValue.setEnabled(true);

                        }
                    }, 100);
                }
            });
        }
        JSONObject advcheckValidation = attribute.getSearchObject();
        advancedSearchMandatory(advcheckValidation, container, "AdvancedSearch");
        return container;
    }

    /**
     * This method is used to add drop down object in the drop down list
     * @param name drop down name
     * @param id drop down id
     * @param type drop down type
     * @return drop down object
     */
    private DropDown fillList(String name, String id, String type) {
        DropDown dropDown = new DropDown();
        dropDown.setId(id);
        dropDown.setName(name);
        dropDown.setType(type);
        return dropDown;
    }


    /**
     * This method is used to generate the column view for Date field.
     * @param attribute holds attribute data.
     * @param fragmentManager holds the fragment manager.
     * @return returns the view with dynamically updated layout.
     */
    private LinearLayout getSectionDateField(final Attribute attribute, final FragmentManager fragmentManager,final String isFrom,final String itemId,final boolean isRepeatingLayout,final ViewGroup rootContainer) {

        LayoutInflater mInflater = LayoutInflater.from(context);
        final LinearLayout container = (LinearLayout) mInflater
                .inflate(R.layout.create_date, null, false);

        final DefaultConstants defaultConstantsInstance = DefaultConstants
                .getDefaultConstantsInstance();

        TextView tvLabel = (TextView) container.findViewById(R.id.tv_label);
        final TextView tvValue = (TextView) container.findViewById(R.id.tv_value);
        View viewMandatory = container.findViewById(R.id.view_mandatory);
        View separotor = container.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) container.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) container.findViewById(R.id.value_layout);

        // With a null attribute an empty, untagged date layout is returned.
        if (attribute != null) {

            tvLabel.setText(attribute.getModifiedLabel());

            tvValue.setHint(defaultConstantsInstance.getUserData().getDateFormat()
                    .toLowerCase(Locale.getDefault()));

            tvValue.setEnabled(!attribute.isDisabledField());

            // Unlike the search variants, the attribute's view here is the value TextView and not
            // the container.
            attribute.setAttributeView(tvValue);
            List<Attribute.Right> rightDataList = attribute.getRightData();

            if (rightDataList != null && rightDataList.size() > 0) {
                final Attribute.Right rightData = rightDataList.get(0);
                final String tagName = rightData.getTagName();
                tvLabel.setTag(tagName + "~label");
                viewMandatory.setTag(tagName + "~view");
                separotor.setTag(tagName + "~separator~view");
                labelLayout.setTag(tagName + "~label~layout");
                valueLayout.setTag(tagName + "~value~layout");
                tvValue.setTag(tagName);
                // A repeating layout can hold the same tag name more than once. The item id is
                // added to the container tag so each row can be told apart, for example
                // "dueDate~container~42" rather than "dueDate~container".
                if(isRepeatingLayout && itemId != null) {
                    container.setTag(tagName + "~container~" + itemId);
                } else{
                    container.setTag(tagName + "~container");
                }
                // The follow-up date stays read-only when editing.
                if ("Edit".equals(isFrom) && "followUpDate".equals(tagName)) {
                    tvValue.setEnabled(false);
                }
                // For orders, payment and authorization dates are hidden completely, not just
                // disabled.
                if (("paymentDate".equals(tagName) || "authorizedOn".equals(tagName)) && objectId == AppConstants.OBJECT_ORDERS.longValue()) {
                    container.setVisibility(View.GONE);
                }

                // Approval dates are hidden on create and read-only on edit. In any other mode
                // they are left as they are.
                if (tagName != null && ("approvedOn".equals(tagName) || "approvedDate".equals(tagName))) {
                    if ("Create".equals(isFrom)) {
                        container.setVisibility(View.GONE);
                    } else if ("Edit".equals(isFrom)) {
                        tvValue.setEnabled(false);
                    }
                }
                // This check can only disable the field, never enable it, so it cannot undo the
                // rules above.
                if (!commonUtil.isAttributeEnabled(objectId, tagName, isFrom)) {
                    tvValue.setEnabled(false);
                }

                // The map keys must match the tag scheme used for the container. Repeating rows
                // are keyed by "attributeId~itemId", while tagNameToAttribute uses the bare tag
                // name, so a later row with the same tag replaces an earlier one there.
                try {
                    JSONObject tagObject = new JSONObject();
                    if(isRepeatingLayout && itemId != null) {
                        tagObject.put("containerTagName", tagName + "~container~" + itemId);
                    } else{
                        tagObject.put("containerTagName", tagName + "~container");
                    }
                    tagObject.put("tagType", rightData.getTagType());
                    if(isRepeatingLayout && itemId != null) {
                        attributeIdToTagName.put(attribute.getAttributeId()+"~"+itemId, tagObject);
                        attrIdToAttribute.put(attribute.getAttributeId() + "~" + itemId, attribute);
                    } else{
                        attributeIdToTagName.put(attribute.getAttributeId(), tagObject);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }
                    tagNameToAttribute.put(tagName, attribute);
                } catch (JSONException exception) {
                    Log.d("LayoutGeneration :: ","getSectionDateField :: "+exception.getMessage());
                }

                tvValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // For opportunities, objectCreate decides whether the picker may open.
                        // When it says no, the tap does nothing at all.
                        boolean allowNotesPopup = true;
                        if (objectId == AppConstants.OBJECT_OPPORTUNITIES.longValue()) {
                            allowNotesPopup = objectCreate.allowNotesPopup(actionType, context);
                        }
                        if (allowNotesPopup) {
                            tvValue.setEnabled(false);
                            AppCommonUtil.hideSoftKeyboard(context, v);
                            // Date of birth passes false for the future-date flag, while all other
                            // fields pass true.
                            boolean isDateInFuture = true;
                            if ("dateOfBirth".equals(tagName)) {
                                isDateInFuture = false;
                            }
                            DatePicker picker = null;
                            // Invoice recurring-charge dates use the four-argument picker
                            // constructor, called with false.
                            if (objectId == AppConstants.OBJECT_INVOICE.longValue() && ("recurringChargeStartDate".equals(tagName) || "recurringChargeEndDate".equals(tagName))) {
                                picker = new DatePicker(tvValue, isDateInFuture, null, false);
                            } else {
                                picker = new DatePicker(tvValue, isDateInFuture, null);
                            }
                            picker.show(fragmentManager, "datePicker");
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    tvValue.setEnabled(true);

                                }
                            }, 100);
                        }
                    }
                });

                final TextWatcher textWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    // A change to this date re-runs dependent formulas and date fields in
                    // rootContainer. Both are skipped in advanced search and when the field is
                    // itself a formula, so a formula never triggers itself.
                    @Override
                    public void afterTextChanged(Editable s) {
                        // This assumes drivingFormulaAttributes and drivingDateAttributes are not
                        // null when text changes. A null list here would throw on every edit.
                        if (drivingFormulaAttributes.contains(tagName) && !("formula".equals(rightData.getTagType())) && !("AdvancedSearch".equals(isFrom))) {
                            functionalDependency.calculateNumericValue(context, rootContainer, tagNameToFormulaObject, drivingFormulaAttributes, tagNameToFormulaList, tagNameToAttribute, sections, tagName, "layout",itemId);
                        }
                        if (drivingDateAttributes.contains(tagName) && !("AdvancedSearch").equals(isFrom) && !("formula".equals(rightData.getTagType()))) {
                            functionalDependency.populateFunctionDateField(rootContainer,tagNameToDateList, tagNameToDateObject,tagName,tvValue.getText().toString());
                        }

                    }

                };
                // The watcher is added before the default date below is set. Setting today's date
                // therefore already fires the formula and date dependencies.
                tvValue.addTextChangedListener(textWatcher);

                // These document and transaction dates start with the user firm's current date, in
                // the user's date format. Project start date does this only for projects.
                if (("invoiceDate".equals(tagName)) || ("dueDate".equals(tagName)) || ("estimateDate".equals(tagName)) || ("reportedDate".equals(tagName)) ||
                        ("orderDate".equals(tagName)) || ("needByDate".equals(tagName)) || ("startDate".equals(tagName) && objectId == AppConstants.OBJECT_PROJECTS.longValue()) || ("transactionDate".equals(tagName))) {
                    tvValue.setText(AppCommonUtil.getUserFirmCurrentDate(defaultConstantsInstance, defaultConstantsInstance.getUserData().getDateFormat()));
                }

                // The due date is read-only for every object except tasks. This runs after the
                // default date is set, so the value is still filled in.
                if ("dueDate".equals(tagName) && objectId != AppConstants.ACTIVITY_TASK.longValue()) {
                    tvValue.setEnabled(false);
                }

            }

            // These run in this order even when there is no right data. Visibility, mandatory and
            // value rules use itemId and isRepeatingLayout so they act on the matching row.
            setLabelVisibility(attribute.getIsShowLabel(),labelLayout,isFrom);
            advancedSearchMandatory(attribute.getSearchObject(),container,isFrom);
            isHasEditPrivilege(container,attribute,isFrom);
            setVisibilityData(attribute,container,isFrom,attribute.getVisibleObject(),itemId,isRepeatingLayout);
            setMandatoryData(attribute,container,isFrom,attribute.getMandatoryObject(),itemId,isRepeatingLayout);
            setValueData(attribute,container,isFrom,attribute.getValueObject(),itemId,isRepeatingLayout);
        }

        return container;

    }


    /**
     * Inflates one search-select row for an attribute, tags its views by tag name so other code
     * can find them with findViewWithTag, registers the attribute in the lookup maps, and wires
     * the clear and picker click handlers. If attribute is null, the bare inflated layout is
     * returned with no tags or listeners.
     */
    private LinearLayout getSectionSearchSelectField(final Attribute attribute, final String isFrom, final String rowId, boolean isRowField, final ViewGroup pageContainer, final Section section) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the caller is expected to add the returned layout to its
        // container.
        final LinearLayout attributeField = (LinearLayout) inflater.inflate(R.layout.search_select, null, false);

        TextView labelView = (TextView) attributeField.findViewById(R.id.tv_label);
        final TextView valueField = (TextView) attributeField.findViewById(R.id.tv_value);
        View mandatoryView = attributeField.findViewById(R.id.view_mandatory);
        View separatorView = attributeField.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) attributeField.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) attributeField.findViewById(R.id.value_layout);
        final RelativeLayout valueContainer = (RelativeLayout) attributeField.findViewById(R.id.rl_value_container);


        if (attribute != null) {

            labelView.setText(attribute.getModifiedLabel());
            valueField.setHint("Select one");
            attribute.setAttributeView(valueField);


            // Only the first right-side entry is used; with no right data the view gets no tags,
            // no map entries and no listeners, but the label, privilege, visibility, mandatory and
            // value rules below still run.
            List<Attribute.Right> rightData = attribute.getRightData();
            if (rightData != null && rightData.size() > 0) {

                Attribute.Right right = rightData.get(0);
                final String tagName = right.getTagName();
                final String tagType = right.getTagType();
                // Every child view gets a tag derived from the tag name, for example
                // "customerName~value" or "customerName~label", and the click handlers below look
                // up sibling fields by these strings, so renaming a suffix breaks those lookups.
                labelView.setTag(R.string.label_tag, tagName + "~label");
                labelView.setTag(R.string.attribute_tag, attribute);
                labelView.setTag(R.string.dependency_tag, false);
                mandatoryView.setTag(tagName + "~view");
                separatorView.setTag(tagName + "~separator~view");
                labelLayout.setTag(tagName + "~label~layout");
                valueLayout.setTag(tagName + "~value~layout");
                valueField.setTag(tagName + "~value");

                // Row fields get a per-row container tag such as "itemName~container~3" so
                // repeated line items stay distinct. Advanced search always uses the plain tag,
                // even for row fields.
                if (isRowField && rowId != null && !"AdvancedSearch".equals(isFrom)) {
                    attributeField.setTag(tagName + "~container~" + rowId);
                } else {
                    attributeField.setTag(tagName + "~container");
                }

                // For projects the template picker is relabelled and made mandatory only when
                // copying from another project; the label is set on the attribute after the label
                // view already received its text, so it only affects later readers of the
                // attribute.
                if ("templateName".equals(tagName) && objectId == AppConstants.OBJECT_PROJECTS) {

                    if ("from_another_project".equals(createTagName)) {
                        attribute.setModifiedLabel("Project Name");
                        attribute.setIsMandatory("true");
                    } else {
                        attribute.setModifiedLabel("Template");
                        attribute.setIsMandatory("false");
                    }
                }

                try {
                    JSONObject containerObject = new JSONObject();

                    // This check differs from the one above: it does not exclude AdvancedSearch,
                    // so in advanced search a row field's recorded containerTagName carries the
                    // row suffix while the view itself was tagged without it.
                    if (isRowField && rowId != null) {
                        containerObject.put("containerTagName", tagName + "~container~" + rowId);
                    } else {
                        containerObject.put("containerTagName", tagName + "~container");
                    }
                    containerObject.put("tagType", right.getTagType());


                    // Row fields are keyed as "attributeId~rowId", so each row keeps its own
                    // entry; non-row fields are keyed by the bare attribute id and a second field
                    // with the same id replaces the first.
                    if (isRowField && rowId != null) {
                        attributeIdToTagName.put(attribute.getAttributeId() + "~" + rowId, containerObject);
                        attrIdToAttribute.put(attribute.getAttributeId() + "~" + rowId, attribute);
                    } else {

                        attributeIdToTagName.put(attribute.getAttributeId(), containerObject);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }

                    // Keyed by tag name only, so for row fields the last row built wins.
                    tagNameToAttribute.put(tagName, attribute);
                } catch (JSONException e) {
                    Log.d("LayoutGeneration :: ", "getSectionSearchSelectField :: " + e.getMessage());
                }

                // Per-object visibility is applied first; the price-list rules below can hide the
                // field further, and only the estimate advanced-search rule can make it visible
                // again.
                if (!commonUtil.isAttributeVisible(objectId, tagName, isFrom)) {
                    attributeField.setVisibility(View.GONE);
                }

                // Price-level rules: HEADER_LEVEL hides the per-line item price list, LINE_LEVEL
                // hides the header price list, NO_PRICING hides both. Create flows read the level
                // from the helper; edit, copy and convert flows derive it from the helper's index
                // object.
                if (("itemPriceListName".equals(tagName) || "priceListName".equals(tagName))
                        && (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS)) {

                    String priceLevel = null;

                    if (objectId == AppConstants.OBJECT_INVOICE) {

                        // Overwrites the shared indexObject field on every build of one of these
                        // fields.
                        indexObject = invoiceHelper.getIndexObject();

                        // A plain create takes the level from the helper; copying from another
                        // invoice or converting from an order uses the source record instead, and
                        // only when an index object exists.
                        if ("Create".equals(isFrom) && !"From_Another_Invoice".equals(createTagName) && !"FromOrder".equals(createTagName)) {
                            priceLevel = invoiceHelper.getPriceLevel();
                        } else if (("Edit".equals(isFrom) || "From_Another_Invoice".equals(createTagName) || "InvoiceConvertEstimate".equals(isFrom) || "InvoiceConvertWorkOrder".equals(isFrom) || "FromOrder".equals(createTagName)) && indexObject != null) {
                            priceLevel = commonUtil.getPriceLevel(indexObject, context, objectId);
                        }

                    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {

                        indexObject = estimateHelper.getIndexObject();

                        if (("Create".equals(isFrom) && !"From_Another_Estimate".equals(createTagName)) || "EstimateConvert".equals(isFrom)) {

                            priceLevel = estimateHelper.getPriceLevel();

                        } else if ("Edit".equals(isFrom) || "From_Another_Estimate".equals(createTagName)) {

                            priceLevel = commonUtil.getPriceLevel(indexObject, context, objectId);
                        }
                    } else if (objectId == AppConstants.OBJECT_WORKODERS) {

                        indexObject = workOrderHelper.getIndexObject();

                        if ("Create".equals(isFrom) || "CaseConvert".equals(isFrom)) {

                            priceLevel = workOrderHelper.getPriceLevel();

                        } else if ("Edit".equals(isFrom) || "WorkOrderConvert".equals(isFrom)) {

                            priceLevel = commonUtil.getPriceLevel(indexObject, context, objectId);
                        }
                    }

                    // If no rule above applied, priceLevel stays null and neither price list is
                    // hidden here.
                    if ("itemPriceListName".equals(tagName) && priceLevel != null && ("HEADER_LEVEL".equals(priceLevel) || "NO_PRICING".equals(priceLevel))) {

                        attributeField.setVisibility(View.GONE);
                    }

                    if ("priceListName".equals(tagName) && priceLevel != null && ("LINE_LEVEL".equals(priceLevel) || "NO_PRICING".equals(priceLevel))) {

                        attributeField.setVisibility(View.GONE);
                    }

                    // Fixed estimates, new or copied, have no price lists; this hides either
                    // price-list field whatever the price level.
                    if ("Fixed_Estimate".equals(createTagName) || ("From_Another_Estimate".equals(createTagName) && indexObject != null && "FIXED".equals(indexObject.optString("estimateType")))) {
                        attributeField.setVisibility(View.GONE);
                    }


                    // Runs last so advanced search on estimates always shows the field, undoing
                    // every hide above, including the per-object visibility check.
                    if ("AdvancedSearch".equals(isFrom) && objectId == AppConstants.OBJECT_ESTIMATES) {

                        attributeField.setVisibility(View.VISIBLE);
                    }

                }

                // Orders use their own helper and field name (orderPriceListName); the level is
                // checked only on create and convert, not on edit.
                if (objectId == AppConstants.OBJECT_ORDERS) {

                    if ("OrderConvert".equals(isFrom) || "OrderConvertOpp".equals(isFrom) || "Create".equals(isFrom)) {

                        if ("orderPriceListName".equals(tagName) && ("HEADER_LEVEL".equals(ordersHelper.getPriceLevel()) || "NO_PRICING".equals(ordersHelper.getPriceLevel()))) {
                            attributeField.setVisibility(View.GONE);
                        }
                        if ("priceListName".equals(tagName) && ("LINE_LEVEL".equals(ordersHelper.getPriceLevel()) || "NO_PRICING".equals(ordersHelper.getPriceLevel()))) {
                            attributeField.setVisibility(View.GONE);
                        }
                    }

                    // The order line price list is never offered in advanced search.
                    if ("AdvancedSearch".equals(isFrom) && "orderPriceListName".equals(tagName)) {
                        attributeField.setVisibility(View.GONE);
                    }

                }

                // The same icon serves as the clear button. It starts not clickable; the selection
                // code is expected to enable it once a value is chosen, and clearing disables it
                // again.
                final ImageView ivRemove = (ImageView) attributeField.findViewById(R.id.iv_remove);
                ivRemove.setTag(tagName + "~remove");
                ivRemove.setVisibility(View.VISIBLE);
                ivRemove.setImageResource(R.drawable.ic_action_next_item);
                ivRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        boolean isAllow = true;

                        // Opportunities may block clearing through allowNotesPopup; every other
                        // object clears straight away.
                        if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {

                            isAllow = objectCreate.allowNotesPopup(actionType, context);
                        }

                        if (isAllow) {

                            // Clears the stored reference value first, then the visible text and
                            // the DropDown tag, which the lookups below use to tell whether a
                            // value is set.
                            commonUtil.setReferenceAppFieldValue(referenceAppField, "{}", tagName, pageContainer, null, rowId, true, isFrom, LayoutGeneration.this);
                            valueField.setText("");
                            valueField.setTag(null);
                            ivRemove.setClickable(false);
                            ivRemove.setImageResource(R.drawable.ic_action_next_item);
                            String ivRemoveTag = (String) ivRemove.getTag();

                            // Expense reports chain project, customer and contact: clearing the
                            // project clears the customer, keeps it editable and clears the
                            // contact, while clearing the customer clears only the contact. These
                            // branches assume both containers are on the page.
                            if (ivRemoveTag != null && "projectName~remove".equals(ivRemoveTag) && objectId == AppConstants.OBJECT_EXPENSE_REPORT) {

                                ViewGroup customerSearchContainer = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
                                ViewGroup customerValueContainer = (ViewGroup) customerSearchContainer.findViewById(R.id.rl_value_container);
                                TextView customerValueField = (TextView) customerValueContainer.findViewById(R.id.tv_value);
                                ImageView customerRemoveField = (ImageView) customerValueContainer.findViewById(R.id.iv_remove);
                                customerValueField.setText("");
                                customerValueField.setTag(null);
                                customerRemoveField.setClickable(true);
                                customerValueContainer.setClickable(true);
                                customerRemoveField.setImageResource(R.drawable.ic_action_next_item);

                                ViewGroup contactNameSearchContainer = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
                                ViewGroup contactNameValueContainer = (ViewGroup) contactNameSearchContainer.findViewById(R.id.rl_value_container);
                                TextView contactNameValueField = (TextView) contactNameValueContainer.findViewById(R.id.tv_value);
                                ImageView contactNameRemoveField = (ImageView) contactNameValueContainer.findViewById(R.id.iv_remove);

                                contactNameValueField.setText("");
                                contactNameValueField.setTag(null);
                                contactNameRemoveField.setClickable(false);
                                contactNameRemoveField.setImageResource(R.drawable.ic_action_next_item);

                            } else if (ivRemoveTag != null && "customerName~remove".equals(ivRemoveTag) && objectId == AppConstants.OBJECT_EXPENSE_REPORT) {

                                ViewGroup contactNameSearchContainer = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
                                ViewGroup contactNameValueContainer = (ViewGroup) contactNameSearchContainer.findViewById(R.id.rl_value_container);
                                TextView contactNameValueField = (TextView) contactNameValueContainer.findViewById(R.id.tv_value);
                                ImageView contactNameRemoveField = (ImageView) contactNameValueContainer.findViewById(R.id.iv_remove);

                                contactNameValueField.setText("");
                                contactNameValueField.setTag(null);
                                contactNameRemoveField.setClickable(false);
                                contactNameRemoveField.setImageResource(R.drawable.ic_action_next_item);

                            } else if (ivRemoveTag != null && "contractName~remove".equals(ivRemoveTag) && objectId == AppConstants.OBJECT_PROJECTS) {
                                new ProjectCreate().resetContractContainer(context);
                            } else if ("objectRefName1~remove".equals(ivRemoveTag) && objectId == AppConstants.OBJECT_RECEIVING) {

                                receivingCreate.removePoDependency();
                            }

                            // Clearing a price list reapplies pricing with empty ids. Clearing the
                            // header list resets item prices only if no customer is selected, that
                            // is an empty value whose tag is null or a String; clearing a line
                            // list reprices just that row from the current customer and currency.
                            if (ivRemove.getTag() != null && ("priceListName~remove".equals(ivRemoveTag) || "orderPriceListName~remove".equals(ivRemoveTag) || "itemPriceListName~remove".equals(ivRemoveTag)) && (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS)) {
                                ViewGroup customerView = (ViewGroup) pageContainer.findViewWithTag("customerName~container");

                                if (customerView != null) {

                                    ViewGroup customerValueLayout = (ViewGroup) customerView.findViewById(R.id.rl_value_container);
                                    TextView customerNameValueText = (TextView) customerValueLayout.findViewById(R.id.tv_value);

                                    // Estimates use a different setItemPriceList signature that
                                    // takes optionIsFrom rather than the page container.
                                    if ("priceListName".equals(tagName) && ("".equals(customerNameValueText.getText())) && (customerNameValueText.getTag() == null || (customerNameValueText.getTag() != null && customerNameValueText.getTag() instanceof String))) {
                                        if (objectId == AppConstants.OBJECT_INVOICE) {
                                            invoiceCreate.setItemPriceList("", "", sections, LayoutGeneration.this, context, pageContainer);
                                        } else if (objectId == AppConstants.OBJECT_ORDERS) {
                                            orderCreate.setItemPriceList("", "", sections, LayoutGeneration.this, context, pageContainer);
                                        } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                                            estimateCreate.setItemPriceList(context, "", "", sections, objectId, optionIsFrom);
                                        } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                                            workOrderCreate.setItemPriceList("", "", sections, LayoutGeneration.this, context, pageContainer);
                                        }
                                    } else if ("orderPriceListName".equals(tagName) || "itemPriceListName".equals(tagName)) {

                                        ViewGroup currencyContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
                                        String currencyCode = null;
                                        if (currencyContainer != null) {
                                            TextView currencyValueField = (TextView) currencyContainer.findViewById(R.id.tv_value);
                                            currencyCode = currencyValueField.getText().toString();
                                        }

                                        String customerId = "";
                                        if (customerNameValueText != null && (customerNameValueText.getTag() != null && customerNameValueText.getTag() instanceof DropDown)) {

                                            customerId = ((DropDown) customerNameValueText.getTag()).getId();
                                        }
                                        if (objectId == AppConstants.OBJECT_ORDERS) {
                                            orderCreate.setItemPriceByRow(context, rowId, customerId, "", currencyCode, LayoutGeneration.this);
                                        } else if (objectId == AppConstants.OBJECT_INVOICE) {
                                            invoiceCreate.setItemPriceByRow(context, rowId, customerId, "", currencyCode, LayoutGeneration.this);
                                        } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                                            estimateCreate.setItemPriceByRow(context, rowId, customerId, "", currencyCode, LayoutGeneration.this);
                                        } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                                            workOrderCreate.setItemPriceByRow(context, rowId, customerId, "", currencyCode, LayoutGeneration.this);
                                        }
                                    }
                                }
                            }

                            // Clearing the customer also clears the dependent contact, and outside
                            // advanced search it clears the address and resets the header price
                            // list to empty, but only if that list is visible.
                            if (ivRemove.getTag() != null && "customerName~remove".equals(ivRemove.getTag()) && (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_TIMESHEETS)) {
                                ViewGroup contactView = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
                                if (contactView != null) {

                                    ViewGroup contactValueLayout = (ViewGroup) contactView.findViewById(R.id.rl_value_container);
                                    TextView contactNameValueText = (TextView) contactValueLayout.findViewById(R.id.tv_value);
                                    ImageView contactNameRemoveField = (ImageView) contactValueLayout.findViewById(R.id.iv_remove);

                                    contactNameValueText.setText("");
                                    contactNameValueText.setTag(null);
                                    contactNameRemoveField.setClickable(false);
                                    contactNameRemoveField.setImageResource(R.drawable.ic_action_next_item);
                                }

                                if (!"AdvancedSearch".equals(isFrom)) {
                                    commonUtil.clearAddressData(pageContainer, context, objectId);

                                    if (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_WORKODERS) {
                                        ViewGroup priceListContainer = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");

                                        if (priceListContainer != null && priceListContainer.getVisibility() == View.VISIBLE) {
                                            ViewGroup priceListValueContainer = (ViewGroup) priceListContainer.findViewById(R.id.rl_value_container);
                                            TextView priceListValueField = (TextView) priceListValueContainer.findViewById(R.id.tv_value);
                                            ImageView priceListImage = (ImageView) priceListValueContainer.findViewById(R.id.iv_remove);

                                            priceListValueField.setText("");
                                            priceListValueField.setTag(null);
                                            priceListImage.setClickable(false);
                                            priceListImage.setImageResource(R.drawable.ic_action_next_item);
                                            if (objectId == AppConstants.OBJECT_INVOICE) {
                                                invoiceCreate.setItemPriceList("", "", sections, LayoutGeneration.this, context, pageContainer);
                                            } else if (objectId == AppConstants.OBJECT_ORDERS) {
                                                orderCreate.setItemPriceList("", "", sections, LayoutGeneration.this, context, pageContainer);
                                            } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                                                workOrderCreate.setItemPriceList("", "", sections, LayoutGeneration.this, context, pageContainer);
                                            }
                                        }
                                    }
                                }

                                // Work orders clear the approver only when approval is on and the
                                // approver comes from the customer's manager; the sale order is
                                // reset in every case.
                                if (objectId == AppConstants.OBJECT_WORKODERS) {
                                    if ("Y".equals(workOrderHelper.getApproverEnabled()) && !"AdvancedSearch".equals(isFrom) && "CUSTOMER_MANAGER".equals(workOrderHelper.getApproverType())) {
                                        workOrderCreate.clearApproverField();
                                    }
                                    workOrderCreate.resetSaleOrder();
                                }

                                if (objectId == AppConstants.OBJECT_TIMESHEETS && timeSheetsCreate != null && !"from_project".equals(createTagName)) {
                                    timeSheetsCreate.clearApproverField(context, createTagName);
                                }
                            }
                        }


                    }
                });
                ivRemove.setClickable(false);

                // Custom reference fields open a generic picker for the referenced object. This
                // handler can be replaced below, since a later setOnClickListener on the same
                // container overrides it.
                if ("reference".equals(tagType) && "Custom".equals(attribute.getType())) {
                    valueContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The shared commonUtil field is replaced with a fresh instance on
                            // every tap.
                            commonUtil = new AppCommonUtil(context);
                            if (commonUtil.isConnectingToInternet()) {
                                CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                                String tagNameOfSearchSelect = (String) attributeField.getTag();
                                JSONObject object = attribute.getObject();
                                optionPageContainer = pageContainer;
                                Bundle args = new Bundle();
                                args.putString("tagName", tagNameOfSearchSelect);
                                // With no object metadata the tap does nothing.
                                if (object != null) {

                                    String objectRefName = object.optString("objectRefName");
                                    String objectName = object.optString("objectName");
                                    // Shadows the field objectId; below,
                                    // LayoutGeneration.this.objectId is the form's object and this
                                    // one is the referenced object.
                                    long objectId = object.optLong("objectId");
                                    String objectRefId = object.optString("objectRefId");

                                    // For these referenced objects the display name field is
                                    // swapped: Teams use "name", Employees use "fullName".
                                    objectRefName = objectId == 91 && "Teams".equalsIgnoreCase(objectName) ? "name" : objectRefName;
                                    objectRefName = objectId == AppConstants.OBJECT_EMPLOYEE && "Employees".equalsIgnoreCase(objectName) ? "fullName" : objectRefName;

                                    args.putLong("objectId", objectId);
                                    args.putString("objectName", objectName);
                                    args.putString("objectRefName", objectRefName);
                                    args.putString("objectRefId", objectRefId);
                                    args.putLong("fromObjectId", LayoutGeneration.this.objectId);
                                    VelvizaHomePage context = (VelvizaHomePage) LayoutGeneration.this.context;
                                    AppCommonUtil.hideSoftKeyboard(LayoutGeneration.this.context, view);
                                    commonSearchSelect.initCommonSearchSelect(LayoutGeneration.this, LayoutGeneration.this, "Reference Object", false, pageContainer);
                                    commonSearchSelect.setArguments(args);
                                    context.switchFragment(commonSearchSelect, String.valueOf(LayoutGeneration.this.objectId) + "_CommonSearchSelect");
                                }
                            } else {
                                commonUtil.showConfirmation(view);
                            }
                        }
                    });
                }

                // Price-list fields open the pricing picker scoped to the selected customer. The
                // row id and section are kept in fields so the selection callback knows which row
                // to update.
                if (("priceListName".equals(tagName) || "itemPriceListName".equals(tagName) || "orderPriceListName".equals(tagName)) && (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS)) {
                    valueContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                            invoiceRowId = rowId;
                            optionPageContainer = pageContainer;
                            optionSection = section;
                            String customerId = "";
                            String itemId = "";
                            String title = "Select Pricing";
                            Bundle args = new Bundle();
                            args.putString("analytics_screenName", title);
                            // Assumes a customerName container exists on the page whenever a price
                            // list is shown.
                            ViewGroup customerContainer = (ViewGroup) optionPageContainer.findViewWithTag("customerName~container");
                            TextView customerField = (TextView) customerContainer.findViewById(R.id.tv_value);

                            if (customerField != null && (customerField.getTag() != null && customerField.getTag() instanceof DropDown)) {

                                customerId = ((DropDown) customerField.getTag()).getId();
                            }

                            // Item-level lists also need the item chosen in the same row, found
                            // through its per-row container tag such as "itemName~container~3".
                            if ("itemPriceListName".equals(tagName) || "orderPriceListName".equals(tagName)) {
                                ViewGroup itemContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~" + rowId);

                                if (itemContainer != null) {
                                    TextView itemField = (TextView) itemContainer.findViewById(R.id.tv_value);

                                    if (itemField != null && (itemField.getTag() != null && itemField.getTag() instanceof DropDown)) {

                                        itemId = ((DropDown) itemField.getTag()).getId();
                                    }
                                }
                                title = "Select Item Pricing";
                            }

                            // Item-level price lists need an item chosen in the same row first
                            if ((itemId != null && !"".equals(itemId)) || (!"itemPriceListName".equals(tagName) && !"orderPriceListName".equals(tagName))) {

                                commonSearchSelect.initCommonSearchSelect(LayoutGeneration.this, title, false);
                                args.putString("objectRefId", customerId);
                                args.putLong("objectId", AppConstants.OBJECT_PRICING);
                                args.putString("itemId", itemId);
                                args.putLong("fromObjectId", LayoutGeneration.this.objectId);
                                VelvizaHomePage context = (VelvizaHomePage) LayoutGeneration.this.context;
                                AppCommonUtil.hideSoftKeyboard(LayoutGeneration.this.context, view);
                                commonSearchSelect.setArguments(args);
                                context.switchFragment(commonSearchSelect, String.valueOf(LayoutGeneration.this.objectId) + "_CommonSearchSelect");
                            } else {
                                new AlertDialogUtil().alertDialogBuilder(context, "Error", "Please select/create item.", 1, null, "", 0, null);
                            }
                        }
                    });

                }

                // Item, zone and timesheet-project fields use dedicated pickers; timesheet
                // projects get one only outside advanced search.
                if (("itemName".equals(tagName) || "fromZone".equals(tagName) || ("projectName".equals(tagName) && objectId == AppConstants.OBJECT_TIMESHEETS && !"AdvancedSearch".equals(isFrom)))) {


                    valueContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            commonUtil = new AppCommonUtil(context);
                            if (commonUtil.isConnectingToInternet()) {
                                // Only itemName opens a picker here; fromZone has no branch, so
                                // for it the tap only resets the icon.
                                if ("itemName".equals(tagName)) {
                                    CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                                    invoiceRowId = rowId;
                                    optionPageContainer = pageContainer;
                                    String title = "Select Invoice Item";
                                    String prefix = "";

                                    if (objectId == AppConstants.OBJECT_INVOICE) {
                                        title = "Select Invoice Item";
                                        prefix = "Invoices : ";
                                    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                                        title = "Select Estimate Item";
                                        prefix = "Estimates : ";
                                    } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                                        title = "Select Workorder Item";
                                        prefix = "Work Orders : ";
                                    } else if (objectId == AppConstants.OBJECT_ORDERS) {
                                        title = "Select Orders Item";
                                        prefix = "Orders :";
                                    } else if (objectId == AppConstants.OBJECT_MOVE_TRANSACTION) {
                                        title = "Select Move Transactions Item";
                                        prefix = "Move Transactions :";
                                    } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                                        title = "Select Purchase Item";
                                        prefix = "Purchase Orders :";
                                    } else if (objectId == AppConstants.OBJECT_RECEIVING) {
                                        title = "Select Receiving Item";
                                        // The analytics screen name is prefix plus isFrom, for
                                        // example "Invoices : Create"; the multi-select flag is
                                        // off in advanced search and for receiving.
                                        prefix = "Receiving Order";
                                    }

                                    String screenName = prefix + isFrom;
                                    commonSearchSelect.initCommonSearchSelect(LayoutGeneration.this, title, !"AdvancedSearch".equals(isFrom) && objectId != AppConstants.OBJECT_RECEIVING);
                                    Bundle args = new Bundle();
                                    args.putString("analytics_screenName", screenName);
                                    VelvizaHomePage context = (VelvizaHomePage) LayoutGeneration.this.context;
                                    AppCommonUtil.hideSoftKeyboard(LayoutGeneration.this.context, view);
                                    commonSearchSelect.setArguments(args);
                                    context.switchFragment(commonSearchSelect, String.valueOf(LayoutGeneration.this.objectId) + "_CommonSearchSelect");
                                } else if ("projectName".equals(tagName) && !"Edit".equals(isFrom)) {

                                    CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                                    // Uses ObjectCreate's static page container, not
                                    // pageContainer, to find the customer.
                                    ViewGroup customerSearchContainer = (ViewGroup) ObjectCreate.pageContainer.findViewWithTag("customerName~container");
                                    String title = "Select TimeSheet Project";
                                    if (customerSearchContainer != null) {
                                        TextView customerValueField = (TextView) customerSearchContainer.findViewById(R.id.tv_value);
                                        if (customerValueField != null) {
                                            Object object = customerValueField.getTag();

                                            if (object instanceof DropDown) {
                                                // With a customer chosen, the title carries its id
                                                // after an underscore, for example "Select Customer
                                                // Project_42", which limits the list to that
                                                // customer's projects.
                                                title = "Select Customer Project_" + ((DropDown) object).getId();
                                            }
                                        }
                                    }

                                    String timeSheetTitle = "Timesheets : " + isFrom;
                                    commonSearchSelect.initCommonSearchSelect(LayoutGeneration.this, title, false);
                                    Bundle args = new Bundle();
                                    args.putString("analytics_screenName", timeSheetTitle);
                                    VelvizaHomePage context = (VelvizaHomePage) LayoutGeneration.this.context;
                                    AppCommonUtil.hideSoftKeyboard(LayoutGeneration.this.context, view);
                                    commonSearchSelect.setArguments(args);
                                    context.switchFragment(commonSearchSelect, String.valueOf(LayoutGeneration.this.objectId) + "_CommonSearchSelect");
                                }
                                ivRemove.setImageResource(R.drawable.ic_action_next_item);
                            } else {
                                commonUtil.showConfirmation(view);
                            }
                        }
                    });
                }

            }

            // The following rules run for every attribute, even without right data, and can each
            // change visibility, so their order decides the final state.
            setLabelVisibility(attribute.getIsShowLabel(), labelLayout, isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), attributeField, isFrom);
            valueField.setEnabled(!attribute.isDisabledField());
            isHasEditPrivilege(attributeField, attribute, isFrom);

            JSONObject jsonObject = attribute.getVisibleObject();
            setVisibilityData(attribute, attributeField, isFrom, jsonObject, rowId, isRowField);
            JSONObject mandatoryObject = attribute.getMandatoryObject();
            setMandatoryData(attribute, attributeField, isFrom, mandatoryObject, rowId, isRowField);
            JSONObject valueObject = attribute.getValueObject();
            setValueData(attribute, attributeField, isFrom, valueObject, rowId, isRowField);
        }


        return attributeField;
    }


	private LinearLayout getInputButtonField(final Attribute attribute,
			String isFrom, String name, boolean areMultipleRows) {
		LayoutInflater inflater = LayoutInflater.from(context);

		final LinearLayout valueContainer = (LinearLayout) inflater.inflate(
				R.layout.create_input_button, null, false);

		DefaultConstants defaultConstants = DefaultConstants
				.getDefaultConstantsInstance();
		TextView tvLabel = (TextView) valueContainer
				.findViewById(R.id.tv_label);
		EditText etValue = (EditText) valueContainer
				.findViewById(R.id.et_value);
		TextView tvCurrency = (TextView) valueContainer
				.findViewById(R.id.tv_currency);
		Button applyDiscount = (Button) valueContainer
				.findViewById(R.id.apply_action);
		View view = valueContainer.findViewById(R.id.view_mandatory);
		View separator = valueContainer.findViewById(R.id.separator);
		LinearLayout labelParent = (LinearLayout) valueContainer
				.findViewById(R.id.label_layout);
		LinearLayout valueParent = (LinearLayout) valueContainer
				.findViewById(R.id.value_layout);

		if (attribute != null) {
			String taglabel = attribute.getModifiedLabel();
			attribute.setAttributeView(valueContainer);
			tvLabel.setText(taglabel);
			// Only the first right is used; an empty right list throws here.
			Attribute.Right right = attribute.getRightData().get(0);
			String tagType = right.getTagType();
			String tagName = right.getTagName();
			// Currency fields take decimal input and show the user's currency code beside the
			// value, not the label, as hint.
			if ("currency".equals(tagType)) {
				etValue.setHint("0.00");
				etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				tvCurrency.setVisibility(View.VISIBLE);
				tvCurrency.setEnabled(false);
				tvCurrency.setText(defaultConstants.getUserData()
						.getCurrencyCode());
			} else {
				etValue.setHint(taglabel);
			}

			tvLabel.setTag(tagName + "~label");
			view.setTag(tagName + "~view");
			separator.setTag(tagName + "~separator~view");
			labelParent.setTag(tagName+"~label~layout");
			valueParent.setTag(tagName+"~value~layout");
			applyDiscount.setTag(tagName);
			// The row name is added to tags and keys only when both areMultipleRows is set and a
			// name is given.
			if(areMultipleRows && name!=null){
				valueContainer.setTag(tagName + "~container~" + name);
			}else{
				valueContainer.setTag(tagName + "~container");
			}
			try {
				JSONObject jsonObject = new JSONObject();
				if(areMultipleRows && name!=null){
					jsonObject.put("containerTagName", tagName + "~container~" + name);
				}else {
					jsonObject.put("containerTagName", tagName + "~container");
				}
				jsonObject.put("tagType", right.getTagType());
				if(areMultipleRows && name!=null){
					attributeIdToTagName.put(attribute.getAttributeId() + "~" + name,
							jsonObject);
					attrIdToAttribute.put(attribute.getAttributeId() + "~" + name, attribute);
				}else {
					attributeIdToTagName.put(attribute.getAttributeId(), jsonObject);
					attrIdToAttribute.put(attribute.getAttributeId(), attribute);
				}
				tagNameToAttribute.put(tagName, attribute);
			} catch (JSONException e) {
				Log.d("LayoutGeneration :: ",
						"getInputButtonField :: " + e.getMessage());
			}

			// Credits applied is shown but never editable, and its apply button is disabled too.
			if("creditsApplied".equals(tagName)){
				etValue.setEnabled(false);
				applyDiscount.setEnabled(false);
			}

			// The apply button is hidden for promotion codes only in the orders advanced search,
			// where applying a code has no meaning.
			if("promotionCode".equals(tagName) && "AdvancedSearch".equals(isFrom)&&
					objectId == AppConstants.OBJECT_ORDERS) {
				applyDiscount.setVisibility(View.GONE);
			}
			// Visibility rules are checked before the shared setup calls, which may change
			// visibility again.
			if(!commonUtil.isAttributeVisible(objectId,tagName,isFrom)) {
				valueContainer.setVisibility(View.GONE);
			}
            setLabelVisibility(attribute.getIsShowLabel(),labelParent,isFrom);
			advancedSearchMandatory(attribute.getSearchObject(),valueContainer,isFrom);
			isHasEditPrivilege(valueContainer,attribute,isFrom);
			setVisibilityData(attribute,valueContainer,isFrom,attribute.getVisibleObject(),name,areMultipleRows);
			setMandatoryData(attribute, valueContainer, isFrom, attribute.getMandatoryObject(),name,areMultipleRows);
			setValueData(attribute,valueContainer,isFrom,attribute.getValueObject(),name,areMultipleRows);
		}
		return valueContainer;
	}

	private LinearLayout getSelectInputAdvancedSearchField(
                                           final Attribute attribute,
                                           String isFrom, String rowId, boolean areMultipleRows) {

		LayoutInflater inflater = LayoutInflater.from(context);

		final LinearLayout valueContainer = (LinearLayout) inflater.inflate(
				R.layout.advanced_search_input_field, null, false);

		TextView tvLabel = (TextView) valueContainer
				.findViewById(R.id.tv_label);
		Spinner spnrValues = (Spinner) valueContainer
				.findViewById(R.id.sp_value);
		EditText etFromValue = (EditText) valueContainer
				.findViewById(R.id.et_from_value);
		EditText etToValue = (EditText) valueContainer
				.findViewById(R.id.et_to_value);
		if (attribute != null) {
			String taglabel = attribute.getModifiedLabel();
			tvLabel.setText(taglabel);
			etFromValue.setHint("From");
			etToValue.setHint("To");
			attribute.setAttributeView(valueContainer);
			// Both range bounds follow the attribute's disabled flag together.
			etFromValue.setEnabled(!attribute.isDisabledField());
			etToValue.setEnabled(!attribute.isDisabledField());
			String tagName = attribute.getRightData().get(0).getTagName();

			tvLabel.setTag(tagName + "~label");
			spnrValues.setTag(tagName);

			if(areMultipleRows && rowId!=null){
				valueContainer.setTag(tagName + "~container~" + rowId);
			}else{
				valueContainer.setTag(tagName + "~container");
			}

			// Range inputs are tagged with "From" and "To" appended directly to the tag name, with
			// no separator.
			etFromValue.setTag(tagName + "From");
			etToValue.setTag(tagName + "To");
			// Discount type ranges use the discount spinner choices and numeric bounds; typeData
			// is built but never given to the adapter.
			if ("discountType".equals(tagName)) {
				List<String> typeData = new ArrayList<String>();
				typeData.add("selectOne");
				List<String> spinnerFields = AppCommonUtil.getDiscountSpinnerFileds(isFrom);
				ArrayAdapter<String> spinnerAdapter = null;
				spinnerAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, spinnerFields);
				spinnerAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrValues.setAdapter(spinnerAdapter);
				etFromValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				etToValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
		}
		return valueContainer;
	}

	/**
	 * @param areMultipleRows - true when the field belongs to one of several rows;
	 *                        rowId is then appended to its container tags and attribute keys.
	 */
	private LinearLayout getSectionSelectInputField(final ViewGroup pageView,
												 final Attribute attribute,
												 final String isFrom,
												 final String rowId,
												 final boolean areMultipleRows) {

		LayoutInflater inflater = LayoutInflater.from(context);
		final LinearLayout valueContainer = (LinearLayout) inflater.inflate(
				R.layout.create_select_input, null, false);

		TextView tvLabel = (TextView) valueContainer
				.findViewById(R.id.tv_label);
		Spinner spValue = (Spinner) valueContainer
				.findViewById(R.id.sp_value);
		EditText discountText = (EditText) valueContainer.findViewById(R.id.et_value);
		View view = valueContainer.findViewById(R.id.view_mandatory);
		View separator = valueContainer.findViewById(R.id.separator);
		LinearLayout labelParent = (LinearLayout) valueContainer
				.findViewById(R.id.label_layout);
		LinearLayout valueParent = (LinearLayout) valueContainer
				.findViewById(R.id.value_layout);
		if (attribute != null) {
			String taglabel = attribute.getModifiedLabel();
			tvLabel.setText(taglabel);
			discountText.setHint(taglabel);
			attribute.setAttributeView(valueContainer);
			discountText.setEnabled(!attribute.isDisabledField());
			List<Attribute.Right> rightLst = attribute.getRightData();
				// Two rights are required here: index 0 drives the spinner and index 1 the text
				// value; fewer than two throws IndexOutOfBoundsException.
				Attribute.Right right = rightLst.get(0);
				String tagName = right.getTagName();
				Attribute.Right discountRight = rightLst.get(1);
				String discountTag = discountRight.getTagName();

			tvLabel.setTag(tagName + "~label");
			 view.setTag(tagName + "~view");
			separator.setTag(tagName + "~separator~view");
			labelParent.setTag(tagName+"~label~layout");
			valueParent.setTag(tagName+"~value~layout");
			spValue.setTag(tagName);
			// Row fields add the rowId to the container tag so the same attribute can appear once
			// per row without tag clashes; a null rowId falls back to the plain tag.
			if(areMultipleRows && rowId!=null){
				valueContainer.setTag(tagName + "~container~" + rowId);
			}else{
				valueContainer.setTag(tagName + "~container");
			}

			try {
				JSONObject jsonObject = new JSONObject();
				if(areMultipleRows && rowId!=null){
					jsonObject.put("containerTagName", tagName + "~container~" + rowId);
				}else {
					jsonObject.put("containerTagName", tagName + "~container");
				}
				jsonObject.put("tagType", right.getTagType());
				// Map keys follow the same rule as the container tag, e.g. attribute "a1" in row
				// "r2" is stored as "a1~r2", so rows do not overwrite each other.
				if(areMultipleRows && rowId!=null){
					attributeIdToTagName.put(attribute.getAttributeId() + "~" + rowId,
							jsonObject);
					attrIdToAttribute.put(attribute.getAttributeId() + "~" + rowId,attribute);
				}else {
					attributeIdToTagName.put(attribute
							.getAttributeId(), jsonObject);
					attrIdToAttribute.put(attribute
							.getAttributeId(), attribute);
				}
				// tagNameToAttribute is keyed by tag name only, so with several rows the last row
				// built wins.
				tagNameToAttribute.put(tagName,attribute);
			} catch (JSONException e) {
				Log.d("LayoutGeneration :: ",
						"getSectionSelectInputField :: " + e.getMessage());
			}
			// The text box is tagged with the second right's name so it can be looked up apart
			// from the spinner, which carries the first right's name.
			discountText.setTag(discountTag);
			if ("discountType".equals(tagName)&& "discountValue".equals(discountTag)) {
				List<String> spinnerFields = AppCommonUtil.getDiscountSpinnerFileds(isFrom);
				ArrayAdapter<String> spinnerAdapter = null;
				spinnerAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, spinnerFields);
				spinnerAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spValue.setAdapter(spinnerAdapter);
				discountText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				discountText.setHint("0.00");
			}

			discountText.addTextChangedListener(new TextWatcher() {
				int len=0;
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// The length before the edit is recorded so afterTextChanged can tell typing
					// from deletion; without it, deleting back to 18 characters would append a
					// point again.
					len = discountText.getText().toString().length();
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					if("discountType".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {
						setPrecisionValue(20,discountText);
						Editable text = discountText.getText();
						// When the field reaches 18 characters while growing, a decimal point is
						// appended, so the integer part holds at most 18 digits and the total
						// stays within 20 with 2 decimals.
						if(text.length()==18 && len<text.length()) {
							text.append(".");
						}
						setScaleValue(discountText,20,2,18);
					}
					// Formula recalculation runs only when the discount value feeds some formula,
					// and never on the advanced search screen, where there is no record to
					// compute.
					if(drivingFormulaAttributes.contains(discountTag)) {
						// A formula-typed right still triggers recalculation unless the attribute
						// is also of type "Custom".
						if((!"formula".equals(right.getTagType())
						||("formula".equals(right.getTagType())
								&& !"Custom".equals(attribute.getType()))) &&
								!"AdvancedSearch".equals(isFrom)){
							functionalDependency.calculateNumericValue(context, pageView,
									tagNameToFormulaObject, drivingFormulaAttributes,
									tagNameToFormulaList, tagNameToAttribute,
									sections, discountTag, "layout", rowId);
						}
					}
				}
			});

			discountText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Rounding to 2 places is applied only when focus leaves a discount field, so
					// the user can type freely while editing.
					if(!hasFocus && "discountType".equals(tagName)) {
						setRoundingMethod(discountText,"0",2,"");
					}
				}
			});

			// This block runs only for invoices and estimates; indexObject is taken from the
			// matching helper.
			if(objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES) {
				if(objectId == AppConstants.OBJECT_INVOICE) {
					indexObject = invoiceHelper.getIndexObject();
				} else if(objectId == AppConstants.OBJECT_ESTIMATES){
					indexObject = estimateHelper.getIndexObject();
				}
				StandardCalculation calculation = new StandardCalculation(objectId);
				String discountLevel = "";
                if ("Create".equals(isFrom)) {
                    if (objectId == AppConstants.OBJECT_INVOICE) {
                        // Invoices created from an order or work order always show the discount at
                        // header level, whatever the invoice settings say.
                        if (createTagName != null && ("FromOrder".equals(createTagName) ||
                                "FromWorkOrder".equals(createTagName))) {
							discountLevel = "HEADER_LEVEL";
						} else {
							discountLevel = invoiceHelper.getDiscountLevel();
						}
					} else {
						discountLevel = estimateHelper.getDiscountLevel();
						// A "Fixed_Estimate" creation overrides the configured discount level with
						// header level.
						if("Fixed_Estimate".equals(createTagName)) {
							discountLevel = "HEADER_LEVEL";
						}
					}
                } else {
					// Outside creation, the discount level is read from the record's index object
					// rather than from the helper defaults.
					discountLevel = commonUtil.getDiscountLevel(indexObject,
							context, objectId);
				}
                // Row fields show the discount only at line level and header fields only at header
                // level, so exactly one of the two is visible for a given level; any other level
                // hides both.
                if(areMultipleRows) {
                    if ("LINE_LEVEL".equals(discountLevel)) {
                        valueContainer.setVisibility(View.VISIBLE);
                        // Discount actions are wired only for line-level rows, with the rowId
                        // passed so each row updates its own values.
                        calculation.setDiscountAction(spValue, discountText,
                                isFrom, context, sections, indexObject,createTagName,rowId);
                    } else {
                        valueContainer.setVisibility(View.GONE);
                    }
                } else {
                    if ("HEADER_LEVEL".equals(discountLevel)) {
                        valueContainer.setVisibility(View.VISIBLE);
                    } else {
                        valueContainer.setVisibility(View.GONE);
                    }
                }
			}
			// These steps run after all tags are set, because the visibility, mandatory and value
			// rules find views by those tags.
			setLabelVisibility(attribute.getIsShowLabel(),labelParent,isFrom);
			advancedSearchMandatory(attribute.getSearchObject(),valueContainer,isFrom);
			isHasEditPrivilege(valueContainer,attribute,isFrom);
			setVisibilityData(attribute,valueContainer,isFrom,attribute.getVisibleObject(),rowId,areMultipleRows);
			setMandatoryData(attribute, valueContainer, isFrom, attribute.getMandatoryObject(),rowId,areMultipleRows);
			setValueData(attribute,valueContainer,isFrom,attribute.getValueObject(),rowId,areMultipleRows);
		}
		return valueContainer;
	}

	private LinearLayout getSectionSelectSelectField(
                                              final Attribute attribute,
                                              String isFrom, String name, boolean areMultipleRows) {

		LayoutInflater inflater = LayoutInflater.from(context);

		final LinearLayout valueContainer = (LinearLayout) inflater.inflate(
				R.layout.create_select_select, null, false);

		TextView tvLabel = (TextView) valueContainer
				.findViewById(R.id.tv_label);
		Spinner spValue1 = (Spinner) valueContainer
				.findViewById(R.id.sp_value1);
		Spinner spValue2 = (Spinner) valueContainer
				.findViewById(R.id.sp_value2);
		View view = valueContainer.findViewById(R.id.view_mandatory);
		View separator = valueContainer.findViewById(R.id.separator);
		LinearLayout labelParent = (LinearLayout) valueContainer
				.findViewById(R.id.label_layout);
		LinearLayout valueParent = (LinearLayout) valueContainer
				.findViewById(R.id.value_layout);

		if (attribute != null) {
			String taglabel = attribute.getModifiedLabel();
			tvLabel.setText(taglabel);
			attribute.setAttributeView(valueContainer);

			String tagName = null;
			String tagName1 = null;

			List<Attribute.Right> rightLst = attribute.getRightData();
			// Two rights are required; the first names the first spinner and the container, the
			// second only the second spinner.
			Attribute.Right rightOne = rightLst.get(0);
			tagName = rightOne.getTagName();
			Attribute.Right rightTwo = rightLst.get(1);
			tagName1 = rightTwo.getTagName();

			tvLabel.setTag(tagName + "~label");
			view.setTag(tagName + "~view");
			separator.setTag(tagName + "~separator~view");
			labelParent.setTag(tagName+"~label~layout");
			valueParent.setTag(tagName+"~value~layout");
			spValue1.setTag(tagName);
			spValue2.setTag(tagName1);
			if(areMultipleRows && name!=null){
				valueContainer.setTag(tagName + "~container~" + name);
			}else{
				valueContainer.setTag(tagName + "~container");
			}

			try {
				JSONObject jsonObject = new JSONObject();
				if(areMultipleRows && name!=null){
					jsonObject.put("containerTagName", tagName + "~container~" + name);
				}else {
					jsonObject.put("containerTagName", tagName + "~container");
				}
				jsonObject.put("tagType", rightOne.getTagType());
				if(areMultipleRows && name!=null){
					attributeIdToTagName.put(attribute.getAttributeId() + "~" + name,
							jsonObject);
					attrIdToAttribute.put(attribute.getAttributeId() + "~" + name,attribute);
				}else {
					attributeIdToTagName.put(attribute
							.getAttributeId(), jsonObject);
					attrIdToAttribute.put(attribute
							.getAttributeId(), attribute);
				}
			} catch (JSONException e) {
				Log.d("LayoutGeneration :: ",
						"getSectionSelectInputField :: " + e.getMessage());
			}
			// The month and year lists are loaded only for the credit card expiry pair; other
			// pairs get spinners with no adapter.
			if ("creditCardExpirationMonth".equals(tagName)
					&& "creditCardExpirationYear".equals(tagName1)) {
				List<String> monthsList = ordersHelper.getMonthsList();

				ArrayAdapter<String> spinnerAdapter = null;
				spinnerAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, monthsList);
				spinnerAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spValue1.setAdapter(spinnerAdapter);

				List<String> yearsList = ordersHelper.getYearsList();

				spinnerAdapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item, yearsList);
				spinnerAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spValue2.setAdapter(spinnerAdapter);
			}

            setLabelVisibility(attribute.getIsShowLabel(),labelParent,isFrom);
			advancedSearchMandatory(attribute.getSearchObject(),valueContainer,isFrom);
			isHasEditPrivilege(valueContainer,attribute,isFrom);
			setVisibilityData(attribute,valueContainer,isFrom,attribute.getVisibleObject(),name,areMultipleRows);
			setMandatoryData(attribute, valueContainer, isFrom, attribute.getMandatoryObject(),name,areMultipleRows);
			setValueData(attribute,valueContainer,isFrom,attribute.getValueObject(),name,areMultipleRows);
		}
		return valueContainer;
	}

	protected ViewGroup getSectionAdvancedSearchCurrencyField(
			final Attribute attribute, String isFrom) {

		LayoutInflater inflater = LayoutInflater.from(context);

		ViewGroup valueContainer = (ViewGroup) inflater.inflate(
				R.layout.search_currency, null, false);

		DefaultConstants defaultConstants = DefaultConstants
				.getDefaultConstantsInstance();
		TextView tvLabel = (TextView) valueContainer
				.findViewById(R.id.tv_label);
		View currencyContainer = valueContainer
				.findViewById(R.id.ll_value_container);
		EditText etValue = (EditText) valueContainer
				.findViewById(R.id.et_value);
		EditText etToValue = (EditText) valueContainer
				.findViewById(R.id.et_to_value);
		TextView tvCurrency = (TextView) valueContainer
				.findViewById(R.id.tv_currency);
		Spinner spnrCurrecny = (Spinner) valueContainer
				.findViewById(R.id.sp_currency);
		String maxLength = null, tagName = null, tagType = null;

		// Unlike the other builders, this one does not check attribute for null.
		String taglabel = attribute.getModifiedLabel();
		tvLabel.setText(taglabel);
		attribute.setAttributeView(currencyContainer);
		List<Attribute.Right> rightLst = attribute.getRightData();
		// With no rights, tagName stays null and the tags below become "null~FromValue" and
		// "null~ToValue".
		if (rightLst != null && rightLst.size() > 0) {
			Attribute.Right right = rightLst.get(0);
			maxLength = right.getMaxLength();
			tagName = right.getTagName();
			tagType = right.getTagType();
			valueContainer.setTag(tagName + "~container");
		}
		// A missing value, "MAX_LENGTH" and "undefined" leave the inputs unlimited, an empty value
		// caps both at 15 characters, and anything else must parse as an integer or parseInt throws.
		if (maxLength == null || "MAX_LENGTH".equals(maxLength) || "".equals(maxLength)
				|| "undefined".equals(maxLength)) {
			if ("".equals(maxLength)) {
				etValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						15) });
				etToValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						15) });
			}
		} else {
			int length = Integer.parseInt(maxLength);
			etValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					length) });
			etToValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					length) });
		}
		etValue.setHint("From");
		etValue.setTag(tagName + "~FromValue");
		etToValue.setHint("To");
		etToValue.setTag(tagName + "~ToValue");

		tvCurrency.setText(defaultConstants.getUserData().getCurrencyCode());
		// Hour totals and time fields show the hours label instead of a currency code.
		if("totalHoursStr".equals(tagName) || "time".equals(tagType)) {
			tvCurrency.setText(R.string.hours_string);
		}
		spnrCurrecny.setVisibility(View.GONE);

		if(!commonUtil.isAttributeVisible(objectId, tagName,isFrom)){
			valueContainer.setVisibility(View.GONE);
		}
		// The mandatory rule is always applied in advanced search mode here, whatever isFrom
		// holds.
		advancedSearchMandatory(attribute.getSearchObject(),valueContainer,"AdvancedSearch");
		return valueContainer;
	}


    /**
     * Gets the section currency field.
     *
     * @param addContainer - page container used for the amount calculations.
     * @param attribute    - {@link Attribute}, value which we will set to this fields.
     * @param isFrom       - specify from where we are coming.
     * @param rowId        - current row id.
     * @param isTableSection - check the section is table or layout.
     * @param currentSection - section the field belongs to.
     * @return the section currency field
     */
    protected ViewGroup getSectionCurrencyField(ViewGroup addContainer, final Attribute attribute, final String isFrom,
                                                final String rowId, final boolean isTableSection, final Section currentSection) {
        // Builds the currency, number, time or formula input for one attribute. It registers the
        // attribute in the lookup maps and wires recalculation of dependent amounts on each edit.
        // Returns the container even when the attribute is null, in which case it is left
        // unconfigured.
        final ViewGroup currencyContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.create_currency_code, null, false);
        final DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        TextView tvLabel = (TextView) currencyContainer.findViewById(R.id.tv_label);
        final View valueContainer = currencyContainer.findViewById(R.id.ll_value_container);
        final EditText etValue = (EditText) currencyContainer.findViewById(R.id.et_value);
        final TextView tvCurrencyCode = (TextView) currencyContainer.findViewById(R.id.tv_currency);
        final Spinner currencySpinner = (Spinner) currencyContainer.findViewById(R.id.sp_currency);
        View viewMandatory = currencyContainer.findViewById(R.id.view_mandatory);
        View viewSeparator = currencyContainer.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) currencyContainer.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) currencyContainer.findViewById(R.id.value_layout);
        if (null != attribute) {
            tvLabel.setText(attribute.getModifiedLabel());
            etValue.setHint("0.00");
            attribute.setAttributeView(valueContainer);
            tvCurrencyCode.setText(defaultConstants.getUserData().getCurrencyCode());
            etValue.setEnabled(!attribute.isDisabledField());
            List<Attribute.Right> rights = attribute.getRightData();
            if (null != rights && rights.size() > 0) {
                Attribute.Right right = rights.get(0);
                final String tagName = right.getTagName();
                final String tagType = right.getTagType();
                final String attributeId = attribute.getAttributeId();
                // A plain amount number field is capped at 20 characters of input.
                if ("number".equals(right.getTagType()) && "amount".equals(tagName)) {
                    etValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                }
                // For duration fields outside projects, the attribute keeps the whole container as
                // its view instead of only the value container.
                if ("duration".equals(right.getTagType()) && objectId != AppConstants.OBJECT_PROJECTS) {
                    attribute.setAttributeView(currencyContainer);
                }
                if ("time".equals(right.getTagType())) {
                    tvCurrencyCode.setText(R.string.hours_string);
                    etValue.setHint("0.00");
                }
                // Every child view is tagged with the tag name plus a "~" suffix, so other code
                // can find it with findViewWithTag. Changing a suffix breaks those lookups.
                tvLabel.setTag(R.string.label_tag, tagName + "~label");
                tvLabel.setTag(R.string.attribute_tag, attribute);
                viewMandatory.setTag(tagName + "~view");
                viewSeparator.setTag(tagName + "~separator~view");
                labelLayout.setTag(tagName + "~label~layout");
                valueLayout.setTag(tagName + "~value~layout");
                etValue.setTag(tagName);
                currencySpinner.setTag(tagName + "~currencyCode");
                // Table rows append "~" plus the row id to the container tag, keeping tags unique
                // when the same attribute repeats across rows. Both maps are keyed the same way,
                // by attributeId plus "~" plus rowId.
                if (isTableSection && null != rowId) {
                    currencyContainer.setTag(tagName + "~container~" + rowId);
                } else {
                    currencyContainer.setTag(tagName + "~container");
                }
                try {
                    JSONObject containerObject = new JSONObject();
                    if (isTableSection && null != rowId) {
                        containerObject.put("containerTagName", tagName + "~container~" + rowId);
                    } else {
                        containerObject.put("containerTagName", tagName + "~container");
                    }
                    containerObject.put("tagType", right.getTagType());
                    if (isTableSection && null != rowId) {
                        attributeIdToTagName.put(attribute.getAttributeId() + "~" + rowId, containerObject);
                        attrIdToAttribute.put(attribute.getAttributeId() + "~" + rowId, attribute);
                    } else {
                        attributeIdToTagName.put(attribute.getAttributeId(), containerObject);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }
                    // Keyed by tag name alone, so in table sections the last row built overwrites
                    // earlier ones.
                    tagNameToAttribute.put(tagName, attribute);
                } catch (JSONException je) {
                    Log.d("LayoutGeneration :: ", "getSectionCurrencyField :: " + je.getMessage());
                }
                formCurrencyCodeSource(attribute, tagName);
                // When the displayed currency code changes, fields registered as dependent on this
                // attribute get the new code.
                tvCurrencyCode.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (currencyMapDependency.containsKey(attributeId)) {
                            changeCurrenyCode(tvCurrencyCode.getText().toString(), attributeId, isTableSection, rowId);
                        }
                    }
                });
                // Formula results are always computed, never typed, so the field is disabled.
                if ("formula".equals(right.getTagType())) {
                    etValue.setEnabled(false);
                    if ("expenseConversionRate".equals(tagName) || "totalBackorderQuantity".equals(tagName) || "totalOrderQuantity".equals(tagName)) {
                        tvCurrencyCode.setVisibility(View.GONE);
                    }
                    // Formula wiring is skipped in advanced search, where the field is only a
                    // search input.
                    if (!"AdvancedSearch".equals(isFrom) && isFormulaDependency(tagName)) {
                        String formulaType = attribute.getFormulaType();
                        tvCurrencyCode.setVisibility(View.GONE);
                        String formulaFormat = attribute.getFormulaFormat();
                        if (null != formulaFormat && "CURRENCY".equals(formulaFormat) && !"date_formula".equals(formulaType)) {
                            tvCurrencyCode.setVisibility(View.VISIBLE);
                        }
                        // A missing formula type is treated as numeric.
                        if (null == formulaType) {
                            formulaType = "numeric_formula";
                        }
                        if ("numeric_formula".equals(formulaType)) {
                            etValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                        } else if ("string_formula".equals(formulaType) || "date_formula".equals(formulaType)) {
                            etValue.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                        formFunctionalObjects(attribute, tagName, formulaType);
                    }
                }
                                /* Hide the subtotal and estimate discount fields when they are disabled in the layout setting. */
                if ("false".equals(attribute.getIsEnabled())
                        && ("subTotal".equals(tagName) || ("discountAmount".equals(tagName)
                        && objectId == AppConstants.OBJECT_ESTIMATES))) {
                    currencyContainer.setVisibility(View.GONE);
                }
                // invoiceHelper is read for every attribute that reaches here, regardless of
                // object type, so it must be non-null.
                if (("customerPaidAmount".equals(tagName) || "customerTotal".equals(tagName)) && "N".equals(invoiceHelper.getIsPaymentSummaryEnable())) {
                    currencyContainer.setVisibility(View.GONE);
                }
                if ("customerBalance".equals(tagName) && "N".equals(invoiceHelper.getIsExistingBalanceEnable())) {
                    currencyContainer.setVisibility(View.GONE);
                }
                // The subtotal of a fixed estimate is entered manually, so it is enabled and shown
                // without a currency code.
                if (("Fixed_Estimate".equals(createTagName)
                        || ("From_Another_Estimate".equals(createTagName) && indexObject != null && "FIXED".equals(indexObject
                        .optString("estimateType")))) && "subTotal".equals(tagName)) {
                    etValue.setEnabled(true);
                    tvCurrencyCode.setVisibility(View.GONE);
                }
                // These app-wide enable and visibility rules run after the specific rules above.
                // They can only disable or hide the field, never re-enable or re-show it.
                if(!commonUtil.isAttributeEnabled(objectId, tagName, isFrom)) {
                    etValue.setEnabled(false);
                }
                if(!commonUtil.isAttributeVisible(objectId, tagName, isFrom)) {
                    currencyContainer.setVisibility(View.GONE);
                }

/* If the estimate type is 'FIXED' then we need to consider tax amount as zero.
                                * We just hide the field not assign the zero.
								*/
                if ("taxAmount".equals(tagName) && (("Fixed_Estimate".equals(createTagName)
                        || indexObject != null && "FIXED".equals(indexObject.optString("estimateType")))
                        && objectId == AppConstants.OBJECT_ESTIMATES)) {
                    currencyContainer.setVisibility(View.GONE);
                }
/* Feature for multi currency.
                                         * If the multi currency is enabled the need to show the currency list option to choose.
                                         */

                if ("expenseAmount".equals(tagName) && "currency".equals(right.getTagType()) && objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                    ExpenseReportHelper expenseReportHelper = new ExpenseReportHelper(context);
                    if ("Y".equals(expenseReportHelper.getIsMultiCurrency())) {
                        currencySpinner.setAdapter(new AppCommonUtil.FillCustomDropDown(context, android.R.layout.simple_spinner_item,
                                expenseReportHelper.getCurrenciesEnabledList()));
                        // Selects the user's default currency in the spinner if it appears in the
                        // enabled list. Otherwise the first entry stays selected.
                        int count = currencySpinner.getCount();
                        String currencyCode = defaultConstants.getUserData().getCurrencyCode();
                        currencySpinner.setVisibility(View.VISIBLE);
                        tvCurrencyCode.setVisibility(View.GONE);
                        for (int i = 0; i < count; i++) {
                            Object item = currencySpinner.getItemAtPosition(i);
                            if (currencyCode.equals(item)) {
                                currencySpinner.setSelection(i);
                                break;
                            }
                        }
                    } else {
                        currencySpinner.setVisibility(View.GONE);
                        tvCurrencyCode.setVisibility(View.VISIBLE);
                        tvCurrencyCode.setText(defaultConstants.getUserData().getCurrencyCode());
                    }
                    if (!"AdvancedSearch".equals(isFrom)) {
/* Add the listener for the currency spinner. This is used when the currency code is changed the user need to
                     * update the values based on the currency value.
                     */

                        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {
                                String currencyCode = (String) currencySpinner.getSelectedItem();
                                final String tag = (String) currencyContainer.getTag();
                                ExpenseReportCreate expenseReportCreate = new ExpenseReportCreate();
                                // The row id is taken as the last "~" segment of the container
                                // tag. For a table row tagged "expenseAmount~container~7" this
                                // gives "7". Outside a table section the tag ends in "container",
                                // so that segment is passed instead.
                                expenseReportCreate.actualAmountCalculations(context, addContainer, tag.split("~")[tag.split("~").length - 1],
                                        currentSection);
                                expenseReportCreate.resetItemizedCurrencyField(context, addContainer, tag.split("~")[tag.split("~").length - 1]);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }

                        });
                    }
                }
                // Item pricing being turned off for orders locks the unit price.
                if ("unitPrice".equals(tagName) && AppConstants.OBJECT_ORDERS == objectId && "N".equals(ordersHelper.getIsItemPricingEnabled())) {
                    etValue.setEnabled(false);
                }
                if ("referenceField".equals(tagType) && "unitPrice".equals(tagName)
                        && AppConstants.OBJECT_WORKODERS == objectId && "N".equals(workOrderHelper.getIsMultiCurrency())) {
                    etValue.setEnabled(false);
                }

                String scale = attribute.getScale();
                // The scale is stored on the label, with a default of "2", so code reading the
                // label tag gets a usable scale.
                tvLabel.setTag(R.string.scale_tag, (null == scale || "".equals(scale)) ? "2" : scale);
/* Set the place holder */
                setPlaceHolder(etValue, attribute);
/* Define the text watcher for the numeric and currency tag types. This is used to remove the values which is
                                 * greater than the precision and scale. If the precision is not set the precision is 20 and the scale is 2.
                                 */
                final Spinner currencySymbolSpinner = currencySpinner;
                final EditText valueField = etValue;
                // Recomputes on every edit, enforcing the attribute's precision and scale. A blank
                // precision falls back to 20 digits and a blank scale to 2 decimals. For example,
                // precision 10 with scale 2 leaves 8 integer digits before a decimal point is
                // needed.
                final TextWatcher scaleWatcher = new TextWatcher() {
                    int len = 0;

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Records the length before the edit, so afterTextChanged can tell typing
                        // from deletion. A point is only auto-inserted when the text grew, so
                        // backspacing over the point does not put it straight back.
                        len = valueField.getText().toString().length();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String scale = attribute.getScale();
                        String precision = attribute.getPrecision();
                        // Integer.parseInt throws NumberFormatException if precision or scale
                        // holds non-numeric text. Only null and "" are given defaults.
                        int p = (null != precision && !"".equals(precision)) ? Integer.parseInt(precision) : 20;
                        int s = (null != scale && !"".equals(scale)) ? Integer.parseInt(scale) : 2;
                        // If data type is tax then no need to truncate the extra digits after decimal part.
                        if ((!"formula".equals(right.getTagType()) ||
                                ("formula".equals(right.getTagType()) && (!"Custom".equals(attribute.getType()) &&
                                        !"itemTax".equals(tagName)))) && !"AdvancedSearch".equals(isFrom)
                                && !"duration".equals(tagType) && !"time".equals(tagType)) {
                            p = null != precision && !"".equals(precision) ? Integer.parseInt(precision) : 20;
                            s = null != scale && !"".equals(scale) ? Integer.parseInt(scale) : 2;
                            if (p > 0) {
                                setPrecisionValue(p, etValue);
                            }
                            // Stays -1 unless both precision and scale are positive, which sends
                            // control to the fallback branches below.
                            int floatValue = -1;
                            if (p > 0 && s > 0) {
                                floatValue = p - s;
                                Editable text = etValue.getText();
                                // Once the integer part reaches p - s characters while typing, a
                                // "." is appended. With precision 10 and scale 2, typing the 8th
                                // digit yields "12345678.".
                                if (text.length() == floatValue) {
                                    if (len < text.length()) {
                                        text.append(".");
                                    }
                                }
                            }
                            if (p > 0 && s > 0 && floatValue > 0) {
                                setScaleValue(etValue, p, s, floatValue);
                            } else if (s > 0) {
                                p = 20;
                                floatValue = p - s;
                                setScaleValue(etValue, p, s, floatValue);
                            }
                            // A zero scale means a whole-number field. A non-positive precision
                            // becomes 20, and all p digits count as integer digits.
                            if (s == 0) {
                                p = p <= 0 ? 20 : p;
                                int scaleVal = p - s;
                                setScaleValue(etValue, p, s, scaleVal);
                            }
                        }
                        // The words field is refreshed here only for disabled fields, whose value
                        // is set by code rather than typed. An editable field updates its words
                        // when it loses focus, below.
                        if (!"AdvancedSearch".equals(isFrom) && !etValue.isEnabled() &&
                                tagNametoWordsList.containsKey(attributeId)) {
                            String currencyCode = "";
                            if (currencySymbolSpinner.getVisibility() == View.VISIBLE) {
                                currencyCode = (String) currencySymbolSpinner.getSelectedItem();
                            } else if (tvCurrencyCode.getVisibility() == View.VISIBLE) {
                                currencyCode = tvCurrencyCode.getText().toString();
                            }
                            List<String> attributeToWordsList = tagNametoWordsList.get(attributeId);
                            String value = String.valueOf(etValue.getText());
                            // With no currency code visible, the value is written to words as a
                            // plain number. The user's default currency code is still passed
                            // along.
                            if ("".equals(currencyCode)) {
                                setToWordsField(value, attributeToWordsList, isTableSection, rowId, isFrom,
                                        "number", defaultConstants.getUserData().getCurrencyCode());
                            } else {
                                setToWordsField(value, attributeToWordsList, isTableSection, rowId, isFrom,
                                        "currency", currencyCode);
                            }
                        }
                        if ("expenseAmount".equals(tagName) && objectId == AppConstants.OBJECT_EXPENSE_REPORT
                                && !"AdvancedSearch".equals(isFrom)) {
                            ExpenseReportCreate expenseReportCreate = new ExpenseReportCreate();
                            final String tag = (String) currencyContainer.getTag();
                            expenseReportCreate.actualAmountCalculations(context, addContainer, tag.split("~")[tag.split("~").length - 1],
                                    currentSection);
                        } else if (("quantity".equals(tagName) || "unitPrice".equals(tagName) || "supplierItemPrice".equals(tagName)) &&
                                (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES
                                        || objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_ORDERS ||
                                        objectId == AppConstants.OBJECT_PURCHASE_ORDERS) && !"AdvancedSearch".equals(isFrom)) {
                            // Line-level calculations use the same last-segment rule on the
                            // container tag to find the row. The create objects they call through
                            // are the fields of this class, which must already be set for the
                            // matching object type.
                            final String tag = (String) currencyContainer.getTag();
                            if (objectId == AppConstants.OBJECT_INVOICE) {
                                invoiceCreate.invoiceLineLevelCalculation(context, addContainer, tag.split("~")[tag.split("~").length - 1], sections);
                            } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                                estimateCreate.estimateLineLevelCalculation(addContainer, tag.split("~")[tag.split("~").length - 1], sections);
                            } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                                workOrderCreate.workOrderLineLevelCalculation(addContainer, tag.split("~")[tag.split("~").length - 1], sections);
                            } else if (objectId == AppConstants.OBJECT_ORDERS) {
                                orderCreate.orderLineLevelCalculation(addContainer, tag.split("~")[tag.split("~").length - 1], sections, isFrom);
                            } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                                purchaseOrderCreate.orderLineLevelCalculation(addContainer, tag.split("~")[tag.split("~").length - 1], sections,
                                        isFrom);
                            }
                            if (("referenceField".equals(tagType) && "unitPrice".equals(tagName)
                                    && ("N".equals(invoiceHelper.getIsItemPricingEnabled()) && AppConstants.OBJECT_INVOICE == objectId ||
                                    "N".equals(estimateHelper.getIsItemPricingEnabled()) && AppConstants.OBJECT_ESTIMATES == objectId ||
                                    (AppConstants.OBJECT_WORKODERS == objectId && "N".equals(workOrderHelper.getIsMultiCurrency()))))) {
                                etValue.setEnabled(false);
                            }
                        } else if (("serviceAmount".equals(tagName) || "itemAmount".equals(tagName) ||
                                "projectAmount".equals(tagName) || "milestoneAmount".equals(tagName) ||
                                "amount".equals(tagName) || "supplierItemTotal".equals(tagName)) && (objectId == AppConstants.OBJECT_INVOICE
                                || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS ||
                                objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PURCHASE_ORDERS)) {
                            // For invoices, a project or milestone amount change recomputes the
                            // subtotal first. Discount and tax are then calculated from that
                            // updated subtotal.
                            if (objectId == AppConstants.OBJECT_INVOICE) {
                                if ("projectAmount".equals(tagName) || "milestoneAmount".equals(tagName)) {
                                    invoiceCreate.subTotalCalculation(sections);
                                }
                                invoiceCreate.discountCalculation(sections, isFrom, createTagName);
                                InvoiceHelper invoiceHelper = new InvoiceHelper(context);
                                invoiceCreate.taxAmountCalculation(context, sections, invoiceHelper.getIndexObject(), isFrom, createTagName);
                            } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                                estimateCreate.discountCalculation(sections, createTagName, estimateHelper.getIndexObject());
                                EstimateHelper estimateHelper = new EstimateHelper(context);
                                estimateCreate.taxAmountCalculation(context, sections, estimateHelper.getIndexObject(), isFrom);
                            } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                                workOrderCreate.discountCalculation(sections);
                                WorkOrderHelper workOrderHelper = new WorkOrderHelper(context);
                                workOrderCreate.taxAmountCalculation(context, sections, workOrderHelper.getIndexObject(), isFrom);
                            } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                                PurchaseOrdersHelper purchaseOrdersHelper = new PurchaseOrdersHelper(context);
                                purchaseOrderCreate
                                        .taxAmountCalculation(context, sections, purchaseOrdersHelper.getIndexObject(), isFrom);
                            } else if (objectId == AppConstants.OBJECT_ORDERS) {
                                orderCreate.discountCalculation(sections);
                                OrdersHelper orderHelper = new OrdersHelper(context);
                                orderCreate.taxAmountCalculation(context, sections, orderHelper.getIndexObject(), isFrom);
                            }
                        } else if (("total".equals(tagName) || "totalAmount".equals(tagName)) && (objectId == AppConstants.OBJECT_INVOICE
                                || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_ORDERS)) {
                            if (objectId == AppConstants.OBJECT_INVOICE) {
                                invoiceCreate.totalAmountCalculation();
                            } else if (objectId == AppConstants.OBJECT_ORDERS) {
                                orderCreate.totalAmountCalculation();
                            }
/* Recalculate the discount when the subtotal of a fixed estimate changes. */
                        } else if ("subTotal".equals(tagName) && objectId == AppConstants.OBJECT_ESTIMATES) {
                            // A fixed estimate's subtotal is typed directly, so its discount is
                            // recalculated here. That covers creating a fixed estimate, deriving
                            // one from another estimate marked FIXED, and editing an estimate
                            // whose index object is FIXED.
                            if (("Fixed_Estimate".equals(createTagName) && "Create".equals(isFrom)) || ("From_Another_Estimate".equals(createTagName)
                                    && indexObject != null && "FIXED".equals(indexObject.optString("estimateType")))
                                    || ("Edit".equals(isFrom) && indexObject != null && "FIXED".equals(indexObject
                                    .optString("estimateType"))))
                            {
                                estimateCreate.discountCalculation(sections, createTagName, estimateHelper.getIndexObject());
                            }
                        }
/* Recalculate the formula fields that depend on this attribute. */
                        if (drivingFormulaAttributes.contains(tagName) && (!"formula".equals(right.getTagType())
                                || "formula".equals(right.getTagType()) && !"Custom".equals(attribute.getType()))
                                && !"AdvancedSearch".equals(isFrom)) {
                            functionalDependency.calculateNumericValue(context, addContainer, tagNameToFormulaObject, drivingFormulaAttributes,
                                    tagNameToFormulaList, tagNameToAttribute, sections, tagName, "layout", rowId);
                        }
                    }
                };
                etValue.addTextChangedListener(scaleWatcher);
                etValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    // The rounding method and scale are read once, when the listener is created.
                    // Later changes on the attribute are not seen.
                    String roundingMethodValue = attribute.getRoundingMethod();
                    String scaleValue = attribute.getScale();

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Rounding happens only when focus leaves the field, so partial input is
                        // not rounded while the user is typing.
                        if (!hasFocus) {
/* Set the rounding method value */
                            if (!"AdvancedSearch".equals(isFrom) && !"duration".equals(tagType) && !"time".equals(tagType) && !"formula".equals(tagType)) {
                                int scale = null != scaleValue && !"".equals(scaleValue) ? Integer.parseInt(scaleValue) : 2;
                                // A zero scale means no rounding is applied.
                                if (scale > 0) {
                                    setRoundingMethod(etValue, roundingMethodValue, scale, tagType);
                                }
                            }

/* Set the currency code value to words */
                            if (!"AdvancedSearch".equals(isFrom)
                                    && ("currency".equals(tagType) || "formula".equals(tagType)) &&
                                    tagNametoWordsList.containsKey(attributeId)) {
                                List<String> attributeToWordsList = tagNametoWordsList.get(attributeId);
                                String value = String.valueOf(etValue.getText());
                                String currencyCode = "";
                                if (currencySymbolSpinner.getVisibility() == View.VISIBLE) {
                                    currencyCode = (String) currencySymbolSpinner.getSelectedItem();
                                } else if (tvCurrencyCode.getVisibility() == View.VISIBLE) {
                                    currencyCode = tvCurrencyCode.getText().toString();
                                }
                                setToWordsField(value, attributeToWordsList, isTableSection, rowId, isFrom, tagType, currencyCode);
                            }
                        }
                    }
                });
            }
            // These run for any non-null attribute, even one without right data. They can override
            // the visibility and mandatory state set above.
            setLabelVisibility(attribute.getIsShowLabel(), labelLayout, isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), currencyContainer, isFrom);
            isHasEditPrivilege(currencyContainer, attribute, isFrom);
            setVisibilityData(attribute, currencyContainer, isFrom, attribute.getVisibleObject(), rowId, isTableSection);
            setMandatoryData(attribute, currencyContainer, isFrom, attribute.getMandatoryObject(), rowId, isTableSection);
            setValueData(attribute, currencyContainer, isFrom, attribute.getValueObject(), rowId, isTableSection);
        }
        return currencyContainer;
    }


	/**
	 * Tax amount, discount and discount amount are treated as non-formula dependencies. Every
	 * other tag counts as one.
	 */
	private boolean isFormulaDependency(String dependencyTagName) {
		if ("taxAmount".equals(dependencyTagName)
				|| "discount".equals(dependencyTagName)
				|| "discountAmount".equals(dependencyTagName)) {
			return false;
		}
		return true;
	}

	// Spells out an amount in words, wrapped in the firm currency's prefix and suffix and
	// written in the letter case configured for the tag.
	public String convertToWord(String value, String tagName, String uiTagType, String firmCurrency) throws JSONException {
		NumberToWordConverter numberToWordConverter = new NumberToWordConverter();
		String temp = defaultConstants.getFirmCurrencies();
		// The firm currency list is parsed before the null check below, so the JSON string must be
		// present and valid even when no currency is passed.
		JSONObject firmCurrenciesCopy = new JSONObject(temp);
		String wordStr = " And ";

		String prefix = "";
		String suffix = "";

		if (temp != null && firmCurrency != null && !"".equals(firmCurrency)) {
			JSONObject curObj = firmCurrenciesCopy.optJSONObject(firmCurrency);
			String tempPrefix = curObj.optString("prefix").toLowerCase();
			if (!"".equals(tempPrefix)) {
				String split[] = tempPrefix.split(" ");
                prefix = "";
				for (int i = 0; i < split.length; i++) {
					String str = split[i];
					char c = Character.toUpperCase(str.charAt(0));
					// Upper-cases the first letter of each space-separated word of the lowercased
					// prefix, so "us dollars" becomes "Us Dollars ". A doubled space yields an
					// empty token, and charAt(0) then throws.
					StringBuilder builder = new StringBuilder(str);
					builder.setCharAt(0, c);
					prefix = prefix + builder.toString() + " ";
				}
			}

			String tempSuffix = curObj.optString("suffix").toLowerCase();
			if (!"".equals(tempSuffix)) {
				String split[] = tempSuffix.split(" ");
				for (int i = 0; i < split.length; i++) {
					String str = split[i];
					char c = Character.toUpperCase(str.charAt(0));
					StringBuilder builder = new StringBuilder(str);
					builder.setCharAt(0, c);
					// The leading space is prepended on every pass, so suffix words are joined
					// with spaces but start with one space before the whole suffix. For "only" the
					// result is " Only".
					suffix = " " + suffix + builder.toString();
				}
			}
		}

		String currencyType = null;

		if(wordCase.containsKey(tagName)) {
			currencyType = wordCase.get(tagName);
		}
		// Empty input or a lone decimal point yields an empty string before any parsing. The later
		// check for "" therefore never runs from here.
		if (value.equals("") || ".".equals(value)) {

			return "";
		}
		String integerValue = null;
		String decimalValue = null;
		if ("currency".equals(uiTagType) || "formula".equals(uiTagType) || "number".equals(uiTagType)) {
			if (value.equals("")) {
				value = "0";
			}
			String amount[] = value.split("\\.");
			integerValue = amount[0];
			decimalValue = "0";
			// Only a non-zero fraction keeps the digits after the point. "12.50" gives integer
			// "12" and decimal "50". "12.00" gives decimal "0". Formula values always drop the
			// fraction.
			if ((Double.parseDouble(value) % 1) != 0 && !"formula".equals(uiTagType)) {
				decimalValue = amount[1];
			}
		}
		// integerValue and decimalValue are set only for currency, formula and number tag types,
		// so any other type reaches BigInteger with null here.
		BigInteger integerData = new BigInteger(integerValue);
		BigInteger decimalData = new BigInteger(decimalValue);
		String amtInWordsInString = integerValue;
		String decimalAmtInWords = decimalValue;
		String decimalUnit = null;


		// Without a firm currency the amounts stay as digit strings and decimalUnit stays null. If
		// a word case is set, "null" then appears in the result.
		if (firmCurrency != null && !"".equals(firmCurrency)) {
			if (firmCurrency.equals("INR")) {
				amtInWordsInString = numberToWordConverter
						.convertINR(integerData);
				decimalAmtInWords = numberToWordConverter
						.convertINR(decimalData);
				decimalUnit = " Paise";

			} else {
				amtInWordsInString = numberToWordConverter
						.convertUSD(integerData);
				decimalAmtInWords = numberToWordConverter
						.convertUSD(decimalData);
				// The singular unit is used only when the fraction spells exactly "One". Paise has
				// no singular form.
				if ("One".equals(decimalAmtInWords)) {
					decimalUnit = " Cent";

				} else {
					decimalUnit = " Cents";

				}
			}
		}
        // Conversion only produces text when a word case is configured for the tag. Otherwise the
        // method always returns "".
        if (currencyType != null) {
            // A zero whole part with a non-zero fraction drops both the whole part and " And ".
            // For 0.50 USD this gives only the cents words.
            if (integerData.equals(BigInteger.valueOf(0))
                    && !decimalAmtInWords.equals("Zero")) {
                amtInWordsInString = "";
                wordStr = "";
            }
            // A zero fraction drops the connector, the fraction and its unit, leaving only the
            // whole amount, such as "Twelve" for 12.
            if (decimalAmtInWords.equals("Zero")) {
                decimalAmtInWords = "";
                wordStr = "";
                decimalUnit = "";
            }

			String result = prefix + amtInWordsInString + wordStr
					+ decimalAmtInWords + decimalUnit + suffix;
			if ("SENTENCE CASE".equalsIgnoreCase(currencyType)) {
				String str = result.toLowerCase();
				// Sentence case lowercases everything and capitalises only the first character. A
				// non-empty prefix becomes part of that first word.
				char c = Character.toUpperCase(str.charAt(0));
				StringBuilder builder = new StringBuilder(str);
				builder.setCharAt(0, c);
				return builder.toString();
			} else if ("LOWER CASE".equalsIgnoreCase(currencyType)) {
				return result.toLowerCase();
			} else if ("UPPER CASE".equalsIgnoreCase(currencyType)) {
				return result.toUpperCase();
			}

			return result;
		}
		return "";
	}


	/**
	 * Writes the spelled-out amount into every listed tag's value field. Add-more rows are found
	 * through the index suffix on the container tag. Fields without a rendered container are
	 * skipped.
	 */
	public void setToWordsField(String value, List<String> nestTagName, boolean isAddMoreContainer, String addMoreIndex, String toWordsCurrencyFrmt,
								String uiTagType, String firmCurrency) {

		for (int i = 0; i < nestTagName.size(); i++) {
			String tagName = nestTagName.get(i);
			LinearLayout layout = null;
			// optionPageContainer is static, so the lookup searches whichever page container was
			// last stored for any instance.
			if(optionPageContainer != null) {
				if (isAddMoreContainer) {
					layout = (LinearLayout) optionPageContainer.findViewWithTag(tagName + "~container~" + addMoreIndex);
				} else {
					layout = (LinearLayout) optionPageContainer.findViewWithTag(tagName + "~container");
				}
			}
			EditText editText = null;
			if (layout != null) {
				editText = (EditText) layout.findViewById(R.id.et_value);
			}
			String text = null;
			try {
				text = convertToWord(value, tagName, uiTagType, firmCurrency);
			} catch (JSONException e) {
				Log.d("convertToWord::", "setToWordsField: " + e.getMessage());
			}
			if (editText != null) {
				editText.setSingleLine(false);
				editText.setText(text);
			}
		}

	}


	/**
	 * Builds a select or search row and registers it under its tag name. Add-more rows are keyed
	 * by "attributeId~addressAttributeId" so repeated rows do not overwrite each other.
	 */
	private LinearLayout getSectionSelectSearchField(
			final Attribute attribute, final String isFrom,
			final String addressAttributeId, final boolean isAddMoreContainer) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.attribute_tag, null, false);
		TextView attributeTag = (TextView) view.findViewById(R.id.tv_label);
		final ImageView addFieldIcon = (ImageView) view.findViewById(R.id.iv_add);

		final LinearLayout valueLayout = (LinearLayout) view
				.findViewById(R.id.ll_value_container);
		View viewMandatory = view.findViewById(R.id.view_mandatory);
		final View itemViewSeparator = view.findViewById(R.id.separator);
		LinearLayout parentLabelLayout = (LinearLayout) view.findViewById(R.id.label_layout);

        LinearLayout parentValueLayout = (LinearLayout) view
                .findViewById(R.id.value_layout);
		if (attribute != null) {
			attribute.setAttributeView(valueLayout);

			String label = attribute.getModifiedLabel();
			attributeTag.setText(label);
			addFieldIcon.setEnabled(!attribute.isDisabledField());

			List<Attribute.Right> rightDataList = attribute.getRightData();
			// Only the first right-data entry names the tag. With no entry the row gets no tags
			// and is not registered, but visibility and value rules still apply.
			if (rightDataList != null && rightDataList.size() > 0) {
				Attribute.Right right = rightDataList.get(0);
				String tagName = right.getTagName();
				// The label keeps its tag and the attribute under resource keys, so both can be
				// read back from the same view.
				attributeTag.setTag(R.string.label_tag, tagName + "~label");
				attributeTag.setTag(R.string.attribute_tag, attribute);
				viewMandatory.setTag(tagName + "~view");
				itemViewSeparator.setTag(tagName + "~separator~view");
				valueLayout.setTag(tagName + "~valueContainer");
				parentLabelLayout.setTag(tagName + "~label~layout");
				parentValueLayout.setTag(tagName + "~value~layout");
				addFieldIcon.setTag(tagName);

					// The container tag must match the lookup in setToWordsField, either
					// "tag~container" or "tag~container~index".
					if (isAddMoreContainer && addressAttributeId != null) {
						view.setTag(tagName + "~container~" + addressAttributeId);
					} else  {
						view.setTag(tagName + "~container");
					}

					try{
						JSONObject tagNameObject = new JSONObject();

						if (isAddMoreContainer && addressAttributeId != null) {
							tagNameObject.put("containerTagName", tagName + "~container~" + addressAttributeId);
						} else  {
							tagNameObject.put("containerTagName", tagName + "~container");
						}
						tagNameObject.put("tagType", right.getTagType());
						if (isAddMoreContainer && addressAttributeId != null) {
							attributeIdToTagName.put(attribute.getAttributeId() + "~" + addressAttributeId, tagNameObject);
							attrIdToAttribute.put(attribute.getAttributeId() + "~" + addressAttributeId, attribute);

						} else {
							attributeIdToTagName.put(attribute.getAttributeId(), tagNameObject);
							attrIdToAttribute.put(attribute.getAttributeId(), attribute);
						}

						tagNameToAttribute.put(tagName, attribute);
					}catch (JSONException jsonException) {
						Log.d("LayoutGeneration :: ", "getSectionSelectSearchField :: " + jsonException.getMessage());

					}
			}

			// The label, search, privilege, visibility, mandatory and value steps run after the
			// tags are set, since they may locate views by those tags.
			setLabelVisibility(attribute.getIsShowLabel(), parentLabelLayout, isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), view, isFrom);
            isHasEditPrivilege(view, attribute, isFrom);
			setVisibilityData(attribute, view, isFrom,
					attribute.getVisibleObject(), addressAttributeId, isAddMoreContainer);
			setMandatoryData(attribute, view, isFrom,
					attribute.getMandatoryObject(), addressAttributeId, isAddMoreContainer);
			setValueData(attribute, view, isFrom,
					attribute.getValueObject(), addressAttributeId, isAddMoreContainer);
		}
		return view;
	}

	/**
	 * Builds a rich-text row. The context must be an Activity, because the editor proxy is created
	 * from it.
	 */
	private LinearLayout getRichTextField(final Attribute attribute,
										   final String isFrom, final String addressAttributeId, final boolean isAddMoreContainer, final ViewGroup pageContainer) {
		final LinearLayout view = (LinearLayout) LayoutInflater
				.from(context).inflate(R.layout.rte_layout, null, false);
		TextView attributeTag = (TextView) view
				.findViewById(R.id.tv_label);
		RTEditText rate = (RTEditText) view
				.findViewById(R.id.et_value);

		View viewMandatory = view.findViewById(R.id.view_mandatory);
		View itemViewSeparator = view.findViewById(R.id.separator);

		LinearLayout parentLabelLayout = (LinearLayout) view
				.findViewById(R.id.label_layout);
		LinearLayout parentValueLayout = (LinearLayout) view
				.findViewById(R.id.value_layout);

		if(attribute != null) {

			Activity activity = (Activity)context;
			RTApi rtApi = new RTApi(context, new RTProxyImpl(activity), new RTMediaFactoryImpl(context, true));
			// Each field gets its own editor manager with a fresh state bundle, so no formatting
			// state is restored.
			RTManager mRTManager = new RTManager(rtApi, new Bundle());

			ViewGroup parentToolbarHolder = (ViewGroup) view.findViewById(R.id.rte_toolbar_container);
			RTToolbar rtToolbar = (RTToolbar) view.findViewById(R.id.rte_toolbar);
			// The toolbar is attached only if the layout contains one. The editor is registered
			// either way.
			if (rtToolbar != null) {
				mRTManager.registerToolbar(parentToolbarHolder, rtToolbar);
			}

			mRTManager.registerEditor(rate, true);


			String label = attribute.getModifiedLabel();
			attributeTag.setText(label);

			rate.setHint(label);
			rate.setEnabled(!attribute.isDisabledField());

			attribute.setAttributeView(rate);

			List<Attribute.Right> rightDataList = attribute.getRightData();
			if (rightDataList != null && rightDataList.size() > 0) {
				final Attribute.Right right = rightDataList.get(0);
				final String tagName = right.getTagName();

				String messange = attribute.getTextAreaMessage();

				attributeTag.setTag(tagName + "~label");
				viewMandatory.setTag(tagName + "~view");
				itemViewSeparator.setTag(tagName + "~separator~view");
				parentLabelLayout.setTag(tagName + "~label~layout");
				parentValueLayout.setTag(tagName + "~value~layout");

				rate.setTag(tagName);
				try{

					JSONObject tagNameObject = new JSONObject();
					if(isAddMoreContainer && addressAttributeId != null) {
						tagNameObject.put("containerTagName", tagName + "~container~" + addressAttributeId);
					} else {
						tagNameObject.put("containerTagName", tagName + "~container");
					}

					tagNameObject.put("tagType", right.getTagType());
					if(isAddMoreContainer && addressAttributeId !=null){
						attributeIdToTagName.put(attribute.getAttributeId() + "~" + addressAttributeId, tagNameObject);
						attrIdToAttribute.put(attribute.getAttributeId() + "~" + addressAttributeId, attribute);
					} else {
						attributeIdToTagName.put(attribute.getAttributeId(), tagNameObject);
						attrIdToAttribute.put(attribute.getAttributeId(), attribute);
					}

					tagNameToAttribute.put(tagName, attribute);
				}catch (JSONException e) {
					Log.d("LayoutGeneration", "getRichTextField: " + e.getMessage());
				}

				// Advanced search leaves the editor empty instead of filling in the stored
				// message.
				if (!"AdvancedSearch".equals(isFrom)) {
					rate.setText(messange);
				}


				// Note fields for service, item, project and milestone are built and registered
				// but never shown.
				if ("serviceNote".equals(tagName) || "itemNote".equals(tagName) ||  "projectNote".equals(tagName)
						|| "milestoneNote".equals(tagName)) {
					view.setVisibility(View.GONE);
				}

				// Rows whose address attribute id starts with "addMoreAttributeId" get no
				// container tag. They are also skipped for the visibility, mandatory and value
				// rules below, so a tag lookup cannot find them.
				if (isAddMoreContainer && addressAttributeId != null) {
					if (!(attribute.getAddressAttributeId().startsWith("addMoreAttributeId"))) {
						view.setTag(tagName + "~container~" + addressAttributeId);
					}
				} else {
					if (!(attribute.getAddressAttributeId().startsWith("addMoreAttributeId"))) {
						view.setTag(tagName + "~container");
					}
				}


				TextWatcher textWatcher = new TextWatcher() {

					public void afterTextChanged(Editable s) {

						// Every edit recalculates the formulas this field drives. This is skipped
						// when the field is itself a formula, to avoid re-triggering, and during
						// advanced search.
						if (drivingFormulaAttributes.contains(tagName) &&
								!(("formula").equals(right.getTagType())) && !("AdvancedSearch").equals(isFrom)) {
							functionalDependency.calculateNumericValue(context,
									pageContainer, tagNameToFormulaObject,
									drivingFormulaAttributes, tagNameToFormulaList,
									tagNameToAttribute, sections, tagName, "layout", addressAttributeId);
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {

					}
				};

				rate.addTextChangedListener(textWatcher);

			}

			setLabelVisibility(attribute.getIsShowLabel(), parentLabelLayout, isFrom);
			advancedSearchMandatory(attribute.getSearchObject(), view, isFrom);
			isHasEditPrivilege(view, attribute, isFrom);
			// getAddressAttributeId must be non-null here for every attribute, or startsWith
			// throws.
			if (!(attribute.getAddressAttributeId().startsWith("addMoreAttributeId"))){
				setVisibilityData(attribute, view, isFrom,
						attribute.getVisibleObject(), addressAttributeId, isAddMoreContainer);
				setMandatoryData(attribute, view, isFrom,
						attribute.getMandatoryObject(), addressAttributeId, isAddMoreContainer);
				setValueData(attribute, view, isFrom,
						attribute.getValueObject(), addressAttributeId, isAddMoreContainer);
			}
		}
		return view;
	}

	/**
	 * Builds a plain multi-line text row. It follows the same registration scheme as the rich-text
	 * row, with extra rules for read-only and date-driven tags.
	 */
	private LinearLayout getSectionTextAreaField(final ViewGroup pageContainer, final Attribute attribute, final String isFrom,
										 final String addressAttributeId, final boolean isAddMoreContainer) {
		final LinearLayout view = (LinearLayout) LayoutInflater
				.from(context).inflate(R.layout.create_textarea, null, false);

		TextView attributeTag = (TextView) view
				.findViewById(R.id.tv_label);
		final EditText rate = (EditText) view
				.findViewById(R.id.et_value);

		View viewMandatory = view.findViewById(R.id.view_mandatory);
		View itemViewSeparator = view.findViewById(R.id.separator);

		LinearLayout parentLabelLayout = (LinearLayout) view
				.findViewById(R.id.label_layout);
		LinearLayout parentValueLayout = (LinearLayout) view
				.findViewById(R.id.value_layout);
		if(attribute != null) {

			String label = attribute.getModifiedLabel();
			attributeTag.setText(label);

			rate.setHint(label);
			rate.setEnabled(!attribute.isDisabledField());

			attribute.setAttributeView(rate);

			List<Attribute.Right> rightDataList = attribute.getRightData();
			if (rightDataList != null && rightDataList.size() > 0) {
				final Attribute.Right right = rightDataList.get(0);
				final String tagName = right.getTagName();

				String messange = attribute.getTextAreaMessage();

				attributeTag.setTag(tagName + "~label");
				viewMandatory.setTag(tagName + "~view");
				itemViewSeparator.setTag(tagName + "~separator~view");
				parentLabelLayout.setTag(tagName + "~label~layout");
				parentValueLayout.setTag(tagName + "~value~layout");



				rate.setTag(tagName);
				try{

					JSONObject tagNameObject = new JSONObject();
					if(isAddMoreContainer && addressAttributeId != null){
						// Delivery instructions may occur once per address, so the address
						// attribute id is added to the container tag to keep the copies distinct.
						if("deliveryInstructions".equals(tagName)) {
							tagNameObject.put("containerTagName", tagName + "~" + attribute.getAddressAttributeId() + "~container~" + addressAttributeId);
						} else{
							tagNameObject.put("containerTagName", tagName + "~container~" + addressAttributeId);
						}
					} else {
						if("deliveryInstructions".equals(tagName)) {
							tagNameObject.put("containerTagName", tagName + "~" + attribute.getAddressAttributeId() + "~container");
						} else {
							tagNameObject.put("containerTagName", tagName + "~container");
						}
					}

					tagNameObject.put("tagType", right.getTagType());
					if(isAddMoreContainer && addressAttributeId !=null){
						if ("deliveryInstructions".equals(tagName)) {
							// The "~~" separator marks the address part of the key, which keeps it
							// apart from the add-more index joined with a single "~".
							attributeIdToTagName.put(attribute.getAttributeId() + "~" + addressAttributeId + "~~"
									+ attribute.getAddressAttributeId(), tagNameObject);
							attrIdToAttribute.put(attribute.getAttributeId() + "~" + addressAttributeId + "~~"
									+ attribute.getAddressAttributeId(), attribute);
						} else {
							attributeIdToTagName.put(attribute.getAttributeId() + "~" + addressAttributeId, tagNameObject);
							attrIdToAttribute.put(attribute.getAttributeId() + "~" + addressAttributeId, attribute);
						}
					} else {
						if("deliveryInstructions".equals(tagName)) {
							attributeIdToTagName.put(attribute.getAttributeId() + "~~" + attribute.getAddressAttributeId(), tagNameObject);
							attrIdToAttribute.put(attribute.getAttributeId() + "~~" +  attribute.getAddressAttributeId(), attribute);
						} else {
							attributeIdToTagName.put(attribute.getAttributeId(), tagNameObject);
							attrIdToAttribute.put(attribute.getAttributeId(), attribute);
						}


					}

					tagNameToAttribute.put(tagName, attribute);
				} catch (JSONException jsonException) {
					Log.d("LayoutGeneration :: ", "getSectionTextAreaField :: " + jsonException.getMessage());
				}

				if (!"AdvancedSearch".equals(isFrom)) {
					rate.setText(messange);
				}
				// Audit and follow-up fields are read-only when editing.
				if ("Edit".equals(isFrom) && ("followUpDescription".equals(tagName)
						|| "createdByName".equals(tagName) || "lastUpdatedByName".equals(tagName)
						|| "creationDate".equals(tagName) || "lastUpdateDate".equals(tagName))) {
					rate.setEnabled(false);
				}

				// This overrides the disabled state so follow-up descriptions can be searched for
				// leads, opportunities and expense reports.
				if ("AdvancedSearch".equals(isFrom) && "followUpDescription".equals(tagName) && (objectId == AppConstants.OBJECT_LEADS
						|| objectId == AppConstants.OBJECT_OPPORTUNITIES || objectId == AppConstants.OBJECT_EXPENSE_REPORT)) {
					rate.setEnabled(true);
				}


				if (isAddMoreContainer && addressAttributeId != null) {
					if("deliveryInstructions".equals(tagName)) {
						view.setTag(tagName + "~" + attribute.getAddressAttributeId() +  "~container~" + addressAttributeId);
					} else if (!(attribute.getAddressAttributeId().startsWith("addMoreAttributeId"))) {
						view.setTag(tagName + "~container~" + addressAttributeId);
					}
				} else {
					if("deliveryInstructions".equals(tagName)) {
						view.setTag(tagName + "~" + attribute.getAddressAttributeId() + "~container");

					}
					else if (!(attribute.getAddressAttributeId().startsWith("addMoreAttributeId"))){
						view.setTag(tagName + "~container");
					}

				}

				if ("serviceNote".equals(tagName) || "itemNote".equals(tagName) ||  "projectNote".equals(tagName)
						|| "milestoneNote".equals(tagName)) {
					view.setVisibility(View.GONE);
				}


				// Date stamps are hidden outside edit mode and read-only inside it. Their watcher
				// still feeds derived date fields.
				if ("lastContactedDate".equals(tagName) || "creationDate".equals(tagName) || "lastUpdateDate".equals(tagName)) {
					if (!"Edit".equals(isFrom)) {
						view.setVisibility(View.GONE);
					} else {
						rate.setEnabled(false);
					}

					TextWatcher textWatcher = new TextWatcher() {

						public void afterTextChanged(Editable s) {
							if(!("AdvancedSearch".equals(isFrom)) && !(("formula").equals(right.getTagType())) && ("lastContactedDate".equals(tagName)
									|| "creationDate".equals(tagName) || "lastUpdateDate".equals(tagName))) {
								String date = rate.getText().toString();
								// The text is converted only when it matches the full timestamp
								// pattern. It is reformatted to the user's date format before
								// dependent date fields are filled, and an empty result is
								// ignored.
								if (!"".equals(date) && AppUtil.isValidDate(date, "MMM dd, yyyy hh:mm:ss a")) {
									date = AppUtil.getDateFormat(date, "MMM dd, yyyy hh:mm:ss a", DefaultConstants.getDefaultConstantsInstance().getUserData().getDateFormat());
									if (!"".equals(date)) {
										functionalDependency.populateFunctionDateField(pageContainer, tagNameToDateList, tagNameToDateObject,
												tagName, date);
									}
								}
							}
						}

						public void beforeTextChanged(CharSequence s, int start,
													  int count, int after) {
						}

						public void onTextChanged(CharSequence s, int start,
												  int before, int count) {
						}
					};
					rate.addTextChangedListener(textWatcher);
				}

				// The period of a timesheet cannot be edited.
				if ("period".equals(tagName) && objectId == AppConstants.OBJECT_TIMESHEETS) {
					rate.setEnabled(false);
				}
			}

			setLabelVisibility(attribute.getIsShowLabel(), parentLabelLayout, isFrom);
			advancedSearchMandatory(attribute.getSearchObject(), view, isFrom);
			isHasEditPrivilege(view, attribute, isFrom);
			if (!(attribute.getAddressAttributeId().startsWith("addMoreAttributeId"))) {
				setVisibilityData(attribute, view, isFrom,
						attribute.getVisibleObject(), addressAttributeId, isAddMoreContainer);
				setMandatoryData(attribute, view, isFrom,
						attribute.getMandatoryObject(), addressAttributeId, isAddMoreContainer);
				setValueData(attribute, view, isFrom,
						attribute.getValueObject(), addressAttributeId, isAddMoreContainer);
			}
		}
		return view;
	}


    public void getStates(Context context, String countryId, String tagName,
                          ViewGroup contentView, OnUpdateState onUpdateStateCallBack) {
        if (contentView != null) {
            this.container = contentView;
        }

        // The states cached in the local DB for this country are used first; the HTTP call below
        // runs only when the DB lookup returns null. Long.parseLong throws NumberFormatException
        // on a non-numeric countryId, and a null stateDB throws before either branch runs.
        List<AppComState> stateArray = stateDB.getStatesByCountryId(Long.parseLong(countryId));
        if (stateArray != null) {
            try {
                // The operation string mirrors the request key, "getStatesId~~<tagName>", so
                // updateStateField can recover the tag name from index 1 of the "~~" split in both
                // the DB and the HTTP path.
                updateStateField("getStatesId~~" + tagName, stateArray, contentView);
            } catch (JSONException e) {
                logger.log("JsonToView",
                        "getStates :: update states with DB data",
                        e.getMessage());
            }
        } else {
            // The context is stored only on the HTTP path, because the response arrives later and
            // needs it to build views. On the DB path, the context field set earlier is what gets
            // used.
            this.context = context;
            // The request key carries the tag name and the country id separated by "~~", for
            // example "getStatesId~~addr1~~101". The response handler can then tell which address
            // block asked and for which country.
            String requestKey = "getStatesId~~" + tagName + "~~" + countryId;
            ConnectionList connectionList = new ConnectionList();
            VelvizaNameValuePair nameValuePair = new VelvizaNameValuePair(
                    "sessionKey", VelvizaGlobalConfigData.getSessionKey());
            connectionList.add(nameValuePair);

            nameValuePair = new VelvizaNameValuePair("countryId", countryId);
            connectionList.add(nameValuePair);

            commonUtil.executeHttpCall(context, "commonservlet?a=getAllStatesByCountryId", connectionList,
                    this, "post", requestKey, false, true);
        }
    }

    @SuppressWarnings("null")
    private void updateStateField(String operation, List<AppComState> responseList, ViewGroup contentView)
            throws JSONException {
        // Only the second "~~" segment is read, so any trailing country id in the operation is
        // ignored. An operation without "~~" throws ArrayIndexOutOfBoundsException.
        String tagName = operation.split("~~")[1];
        boolean isEditAndOpportunity = false;
        boolean flag = true;

        // When editing an opportunity, flag stays false so the progress overlay is left up here
        // and nothing in this method removes it.
        if (AppConstants.OBJECT_OPPORTUNITIES.equals(objectId)
                && "Edit".equals(optionIsFrom)) {
            isEditAndOpportunity = true;
        }

        if (isEditAndOpportunity) {
            flag = false;
        }
        LinearLayout countryParentLayout = (LinearLayout) contentView
                .findViewWithTag(tagName);

        Attribute tempAttr = attrIdToAttribute
                .get("address_state_attr~~" + tagName);

        LinearLayout stateParentLayout = null;
        LinearLayout containerLayout = null;
        LinearLayout constraintLayout = null;

        if (countryParentLayout != null) {

            stateParentLayout = (LinearLayout) countryParentLayout
                    .findViewWithTag("state~" + tagName + "~container");
            if (stateParentLayout != null) {
                containerLayout = (LinearLayout) stateParentLayout
                        .findViewById(R.id.ll_container);
                if (containerLayout != null) {
                    View valueView = null;
                    constraintLayout = (LinearLayout) stateParentLayout
                            .findViewById(R.id.state_value);
                    boolean isEnabled = true;
                    Object previousTag = null;
                    valueView = constraintLayout.findViewById(R.id.et_value);
                    if (valueView == null) {
                        valueView = constraintLayout.findViewById(R.id.sp_value);
                        if (valueView != null) {
                            previousTag = valueView.getTag();
                            isEnabled = valueView.isEnabled();
                        }
                    } else {
                        previousTag = valueView.getTag();
                        isEnabled = valueView.isEnabled();
                    }

                    String stateName = null;
                    // The earlier selection is captured before the old value view is replaced. A
                    // spinner tag holds a States object, reduced here to its code. An edit-text
                    // tag holds the trimmed text it was given in afterTextChanged.
                    if (previousTag != null && previousTag instanceof States) {
                        stateName = ((States) previousTag).getStateCode();
                    } else if (previousTag != null) {
                        stateName = previousTag.toString();
                    }

                    // A non-empty list turns the state field into a spinner. A null or empty list,
                    // meaning the country has no known states, turns it into a free-text field
                    // instead.
                    if (responseList != null && responseList.size() > 0) {
                        List<States> stateList = new ArrayList<States>();
                        // The "Select One" placeholder with id "-1" always sits at position 0. The
                        // selection listener below relies on this, because it skips position 0
                        // when tagging.
                        States defaultState = new States();
                        defaultState.setStateName("Select One");
                        defaultState.setStateId("-1");
                        defaultState.setStateCode("Select One");
                        stateList.add(defaultState);

                        for (int i = 0; i < responseList.size(); i++) {
                            AppComState lead_state = responseList.get(i);
                            States state = new States();
                            state.setStateCode(lead_state.getStateCode());
                            state.setStateId(lead_state.getStateId() + "");
                            state.setStateName(lead_state.getStateName());
                            stateList.add(state);
                        }
                        final Spinner stateSpinner = new AppCompatSpinner(context);
                        stateSpinner.setId(R.id.sp_value);

                        AppCommonUtil.StatesList states = new AppCommonUtil.StatesList(
                                context,
                                android.R.layout.simple_spinner_item, stateList);
                        stateSpinner.setAdapter(states);
                        int heightInPx = (int) commonUtil.convertDpValueToPx(
                                context, 40);
                        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                heightInPx);
                        spinnerParams.bottomMargin = (int) commonUtil
                                .convertDpValueToPx(context, 4);
                        stateSpinner.setLayoutParams(spinnerParams);

                        // The new spinner inherits the old view's tag and then replaces that view,
                        // so the stored value survives the swap between spinner and text field.
                        if (valueView != null) {
                            if (valueView.getTag() != null) {
                                stateSpinner.setTag(valueView.getTag());
                            }
                            constraintLayout.removeView(valueView);
                        }

                        // The field is appended after any remaining children of the value
                        // container, so it occupies the slot the removed view left.
                        constraintLayout.addView(stateSpinner,
                                constraintLayout.getChildCount());

                        // Disabling is reapplied because the new view starts out enabled, while
                        // the field it replaces may have been read-only.
                        if (!isEnabled) {
                            commonUtil.disableSectionFields(constraintLayout);
                        }


                        // Every row is scanned and there is no break, so if both a code and a name
                        // match the previous value, the last match wins. When nothing matches, the
                        // spinner stays on the placeholder at position 0.
                        int count = stateSpinner.getCount();
                        for (int j = 0; j < count; j++) {
                            States state = (States) stateSpinner
                                    .getItemAtPosition(j);
                            String stateCode = state.getStateCode();
                            String stateNameSelectedItem = state.getStateName();

                            if ((stateCode.equals(stateName) || stateNameSelectedItem
                                    .equals(stateName))) {
                                stateSpinner.setSelection(j);
                            }
                        }

                        stateSpinner
                                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(
                                            AdapterView<?> parentView,
                                            View selectedItemView, int position,
                                            long id) {
                                        // Picking the placeholder does not clear the tag, so the
                                        // previously chosen States object stays on the spinner.
                                        if (stateSpinner.getSelectedItemPosition() != 0) {
                                            States selectedItem = (States) stateSpinner
                                                    .getSelectedItem();
                                            stateSpinner.setTag(selectedItem);
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(
                                            AdapterView<?> parentView) {
                                    }

                                });
                        // The caller receives the newly built view so it can keep its own
                        // reference in step after the replacement.
                        if (onUpdateStateCallBack != null) {
                            onUpdateStateCallBack.onUpdateState(stateSpinner);
                        }
                        // removeProgress can run twice on this path, once here and once at the end
                        // of the method. That relies on a second removal being harmless.
                        if (flag) {
                            ProgressOverlay.removeProgress();
                        }
                    } else {

                        final EditText stateEditText = new AppCompatEditText(context);
                        TextView hintTxtView = (TextView) stateParentLayout
                                .findViewById(R.id.tv_label);
                        stateEditText.setId(R.id.et_value);
                        stateEditText.setSingleLine(true);
                        LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        stateEditText.setLayoutParams(fieldParams);
                        stateEditText
                                .setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                        // The field label is reused as the hint. The literal "State" is used only
                        // when the label text equals the empty string.
                        if (!"".equals(hintTxtView.getText())) {
                            stateEditText.setHint(hintTxtView.getText());
                        } else {
                            stateEditText.setHint("State");
                        }
                        // The earlier value is not copied into the text box when it is the
                        // placeholder or came from a spinner. A state code from another country's
                        // list would be meaningless as free text.
                        if (("Select One".equals(stateName) || (previousTag instanceof States))) {
                        } else {
                            stateEditText.setText(stateName);
                            stateEditText.setSelection(stateEditText.getText()
                                    .length());
                        }


                        // This branch copies the old tag even when it is null, which differs from
                        // the spinner branch, which copies only a non-null tag.
                        if (valueView != null) {
                            stateEditText.setTag(valueView.getTag());
                            constraintLayout.removeView(valueView);
                        }

                        stateEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s,
                                                          int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The tag always mirrors the trimmed text, and this tag is what
                                // the spinner path reads back as previousTag.
                                stateEditText.setTag(stateEditText.getText().toString().trim());
                            }
                        });
                        constraintLayout.addView(stateEditText,
                                constraintLayout.getChildCount());


                        if (!isEnabled) {
                            commonUtil.disableSectionFields(constraintLayout);
                        }
                        if (onUpdateStateCallBack != null) {
                            onUpdateStateCallBack.onUpdateState(stateEditText);
                        }
                        if (flag) {
                            ProgressOverlay.removeProgress();
                        }
                    }
                }
            }
        }

        // This final removal also covers the case where the country or state layouts are missing
        // and no field was rebuilt.
        if (flag) {
            ProgressOverlay.removeProgress();
        }
    }

    /*********************************************************************************************
     * This method is used for getting the time field
     ********************************************************************************************/
    protected LinearLayout getSectionTimefields(final Attribute attribute, final FragmentManager fragmentManager, final String isFrom, String containerId, boolean isInContainer) {
        // The layout is inflated without a parent, so the caller must attach the returned view to
        // the form.
        LinearLayout sectionTimefieldLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.create_time, null, false);
        TextView labelText = (TextView) sectionTimefieldLayout.findViewById(R.id.tv_label);
        final TextView value = (TextView) sectionTimefieldLayout.findViewById(R.id.tv_value);
        View viewMandatory = sectionTimefieldLayout.findViewById(R.id.view_mandatory);
        View separator = sectionTimefieldLayout.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) sectionTimefieldLayout.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) sectionTimefieldLayout.findViewById(R.id.value_layout);
        if (attribute != null) {
            labelText.setText(attribute.getModifiedLabel());
            value.setHint(context.getResources().getString(R.string.time_format));
            if (attribute.isDisabledField()) {
                value.setEnabled(false);
            } else {
                value.setEnabled(true);
            }
            attribute.setAttributeView(value);
            List<Attribute.Right> rights = attribute.getRightData();
            if (rights != null && rights.size() > 0) {
                Attribute.Right right = rights.get(0);
                String tagName = right.getTagName();
                String placeHolder = right.getPlaceHolder();

                // The placeholder from the right data is set here but overwritten a few lines
                // later by the time-format hint.
                value.setHint(placeHolder);

                labelText.setTag(tagName + "~label");
                viewMandatory.setTag(tagName + "~view");
                separator.setTag(tagName + "~separator~view");
                labelLayout.setTag(tagName + "~label~layout");
                valueLayout.setTag(tagName + "~value~layout");
                value.setHint(context.getResources().getString(R.string.time_format));

                value.setTag(tagName);
                // Tags follow the pattern "<tag>~container" or "<tag>~container~<containerId>".
                // The lookups by findViewWithTag depend on this exact pattern.
                if (isInContainer && containerId != null) {
                    sectionTimefieldLayout.setTag(tagName + "~container~" + containerId);
                } else {
                    sectionTimefieldLayout.setTag(tagName + "~container");
                }

                if (isInContainer && containerId != null) {
                    sectionTimefieldLayout.setTag(tagName + "~container~" + containerId);
                } else {
                    sectionTimefieldLayout.setTag(tagName + "~container");
                }

                value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The field is disabled until the Handler re-enables it 100 ms later. This
                        // stops a fast double tap from opening two time pickers.
                        value.setEnabled(false);
                        TimePicker newFragment = new TimePicker(
                                value);
                        newFragment.show(fragmentManager, "timePicker");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                value.setEnabled(true);
                            }
                        }, 100);
                    }
                });
            }
            // These helpers run even when the attribute has no right data. In that case the views
            // carry no tags.
            setLabelVisibility(attribute.getIsShowLabel(), labelLayout, isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), sectionTimefieldLayout, isFrom);
            isHasEditPrivilege(sectionTimefieldLayout, attribute, isFrom);
        }
        return sectionTimefieldLayout;
    }

    /*********************************************************************************************
     * This method is used for getting the Multi Select field
     *********************************************************************************************/
    private LinearLayout getSectionMultiSelectFields(final Attribute attribute,
                                                     final String isFrom, String containerId,
                                                     boolean isInContainer, final ViewGroup parentContainer) {

        LinearLayout sectionMultiSelectFieldLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.multi_select_attribute_view, null, false);
        TextView labelText = (TextView) sectionMultiSelectFieldLayout.findViewById(R.id.tv_label);
        View viewMandatory = sectionMultiSelectFieldLayout.findViewById(R.id.view_mandatory);
        View separator = sectionMultiSelectFieldLayout.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) sectionMultiSelectFieldLayout.findViewById(R.id.label_layout);
        final LinearLayout valueLayout = (LinearLayout) sectionMultiSelectFieldLayout.findViewById(R.id.value_layout);
        final TextView multiValue = (TextView) sectionMultiSelectFieldLayout.findViewById(R.id.tv_multi_value);
        if (attribute != null) {
            labelText.setText(attribute.getModifiedLabel());
            if (attribute.isDisabledField()) {
                multiValue.setEnabled(false);
            } else {
                multiValue.setEnabled(true);
            }
            attribute.setAttributeView(valueLayout);

            List<Attribute.Right> rights = attribute.getRightData();
            if (rights != null && rights.size() > 0) {
                Attribute.Right right = rights.get(0);
                String tagName = right.getTagName();
                JSONArray optionValues = right.getOptionValueList();
                String optionsInfo = right.getOptions();
                // Option sorting follows the "sort" key of the data-table column when that key is
                // present.
                JSONObject dataTable = attribute.getDataTableColumn();
                String sort = null;
                if (dataTable != null) {
                    sort = dataTable.optString("sort");
                }

                labelText.setTag(tagName + "~label");
                viewMandatory.setTag(tagName + "~view");
                separator.setTag(tagName + "~separator~view");
                labelLayout.setTag(tagName + "~label~layout");
                valueLayout.setTag(tagName);
                multiValue.setHint("Please Choose");
                attribute.setAttributeView(valueLayout);
                if (isInContainer && containerId != null) {
                    sectionMultiSelectFieldLayout.setTag(tagName + "~container~" + containerId);
                } else {
                    sectionMultiSelectFieldLayout.setTag(tagName + "~container");
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The tag and attribute maps are keyed "<attributeId>~<containerId>" inside a
                    // container and by the bare attributeId outside one. Callers must use the same
                    // key form, or they will not find the field's container tag or its Attribute.
                    if (isInContainer && containerId != null) {
                        jsonObject.put("containerTagName", tagName + "~container~" + containerId);
                    } else {
                        jsonObject.put("containerTagName", tagName + "~container");
                    }
                    jsonObject.put("tagType", right.getTagType());
                    if (isInContainer && containerId != null) {
                        attributeIdToTagName.put(attribute.getAttributeId() + "~" + containerId, jsonObject);
                        attrIdToAttribute.put(attribute.getAttributeId() + "~" + containerId, attribute);
                    } else {
                        attributeIdToTagName.put(attribute.getAttributeId(), jsonObject);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }

                } catch (JSONException e) {
                    Log.d("LayoutGeneration :: ", "getSectionDateField :: " + e.getMessage());
                }

                if ("true".equals(attribute.getIsMandatory())) {
                    viewMandatory.setVisibility(View.VISIBLE);
                }

                List<DropDown> optionInfoList = new ArrayList<DropDown>();

                // Each element is either a JSON object or a fallback. An element that is not an
                // object causes the whole options string to be parsed as "id||name" entries, and
                // this happens again for every such element, which can add the same options more
                // than once.
                if (optionValues != null && optionValues.length() > 0) {
                    for (int j = 0; j < optionValues.length(); j++) {
                        DropDown dropDown;
                        JSONObject object = optionValues.optJSONObject(j);
                        if (object != null) {
                            dropDown = new DropDown();
                            // A disabled option is still added to the list, but as a DropDown with
                            // no id or name set.
                            boolean isEnabled = object.optBoolean("isEnabled");
                            if (isEnabled) {
                                String id = object.optString("optionId");
                                String name = object.optString("optionObject");
                                dropDown.setId(id);
                                dropDown.setName(name);
                                dropDown.setChecked(false);
                            }
                            optionInfoList.add(dropDown);
                        } else {
                            try {
                                JSONArray optionValueArray = new JSONArray(optionsInfo);
                                for (int k = 0; k < optionValueArray.length(); k++) {
                                    String optionValue = optionValueArray.optString(k);
                                    dropDown = new DropDown();
                                    String[] optionValueArr = optionValue.split("\\|\\|");
                                    // split always yields at least one part, so this check never
                                    // fails. An entry without "||" throws at index 1, and the
                                    // surrounding catch then drops the remaining entries.
                                    if (optionValueArr.length > 0) {
                                        dropDown.setId(optionValueArr[0]);
                                        dropDown.setName(optionValueArr[1]);
                                        dropDown.setChecked(false);
                                    }
                                    optionInfoList.add(dropDown);
                                }
                            } catch (Exception e) {
                                Log.d("CommonOptionList :: ", "setOnCLickListener :: " + e.getMessage());
                            }
                        }
                    }
                }

                if (sort != null) {
                    optionInfoList = commonUtil.sortValues(optionInfoList, sort);
                }

                // A null tag is the signal initiatePopUp uses to show "no results" instead of
                // building a list adapter.
                if (optionInfoList.size() > 0) {
                    multiValue.setTag(optionInfoList);
                } else {
                    multiValue.setTag(null);
                }

                valueLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        AppCommonUtil.hideSoftKeyboard(context, arg0);
                        // The 100 ms delay gives the soft keyboard time to close before the popup
                        // measures and anchors itself.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                initiatePopUp(valueLayout, parentContainer, attributeIdToTagName,
                                        attrIdToAttribute, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,
                                        attrIdToVisibleCriteriaArray, attrIdToMandatoryCriteriaArray,
                                        attrIdToValueCriteriaArray, sectionIdToVisibleCriteriaArray, isFrom);
                            }
                        }, 100);
                    }
                });
            }
            setLabelVisibility(attribute.getIsShowLabel(), labelLayout, isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), sectionMultiSelectFieldLayout, isFrom);
            isHasEditPrivilege(sectionMultiSelectFieldLayout, attribute, isFrom);
            // Visibility, mandatory and value criteria are registered after the tags are set,
            // because they use the same container tag.
            setVisibilityData(attribute, sectionMultiSelectFieldLayout, isFrom, attribute.getVisibleObject(), containerId, isInContainer);
            setMandatoryData(attribute, sectionMultiSelectFieldLayout, isFrom, attribute.getMandatoryObject(), containerId, isInContainer);
            setValueData(attribute, sectionMultiSelectFieldLayout, isFrom, attribute.getValueObject(), containerId, isInContainer);

        }

        return sectionMultiSelectFieldLayout;
    }

    private void initiatePopUp(LinearLayout layout, ViewGroup parentContainer,
                               Map<String, JSONObject> attributeIdToTagName, Map<String, Attribute> attrIdToAttribute,
                               Map<String, JSONArray> drivingAttrIdToAttrId, Map<String, JSONArray> drivingAttrIdToValueAttrId,
                               Map<String, JSONArray> attrIdToVisibleCriteriaArray, Map<String, JSONArray> attrIdToMandatoryCriteriaArray,
                               Map<String, JSONArray> attrIdToValueCriteriaArray, Map<String, JSONArray> sectionIdToVisibleCriteriaArray,
                               String isFrom) {
        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout popUpView = (LinearLayout) layoutInflater.inflate(R.layout.pop_up_window, null);
        // The popup width equals the anchor layout's current width. A layout that has not been
        // measured yet gives a width of zero.
        final PopupWindow popupWindow = new PopupWindow(
                popUpView,
                layout.getWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(AppCommonUtil.getDrawable(context, android.R.drawable.picture_frame));
        popupWindow.setContentView(popUpView);

        ListView listView = (ListView) popUpView.findViewById(R.id.lv_drop_down);
        TextView noResults = (TextView) popUpView.findViewById(R.id.tv_no_results);
        TextView multiValue = (TextView) layout.findViewById(R.id.tv_multi_value);
        Button okButton = (Button) popUpView.findViewById(R.id.bt_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        if (multiValue.getTag() != null) {
            listView.setAdapter(new MultiSelectDropDown(context, multiValue, parentContainer, attributeIdToTagName,
                    attrIdToAttribute, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,
                    attrIdToVisibleCriteriaArray, attrIdToMandatoryCriteriaArray, attrIdToValueCriteriaArray,
                    sectionIdToVisibleCriteriaArray, isFrom));
        } else {
            noResults.setVisibility(View.VISIBLE);
        }

        // If getLocationOnScreen fails, location stays at {0, 0}, so the rectangle starts at the
        // screen origin.
        int[] location = new int[2];
        try {
            layout.getLocationOnScreen(location);
        } catch (NullPointerException e) {
            Log.d("LayoutGeneration::", "initiatePopUp: " + e.getMessage());
        }

        Rect anchorRect = new Rect();
        anchorRect.left = location[0];
        anchorRect.top = location[1];
        anchorRect.right = anchorRect.left + layout.getWidth();
        anchorRect.bottom = anchorRect.top + layout.getHeight();

        // The window is shown at the anchor's bottom-right corner first, then showAsDropDown is
        // called for the same window. What appears on screen depends on how PopupWindow handles a
        // second show.
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY,
                anchorRect.right, anchorRect.bottom);
        popupWindow.showAsDropDown(layout);
    }

    /**
     * <p>
     * This method is called when a response arrives for an HttpCall.
     * Based on the result and the request name the response
     * is parsed and the intended action is performed
     * </p>
     *
     * @param result
     *            - Response for the HttpCall
     * @param name
     *            - Id of the HttpCall made.
     */
    @Override
    public void onHttpResponse(String result, String name) throws JSONException, ParseException {
        String[] holdContent;
        // A "Settings Updated" result skips all parsing, but the progress overlay is still removed
        // at the end, so every call that reaches this callback clears the overlay whatever its
        // name or result.
        if (!"Settings Updated".equals(result)) {
            if (name.contains("getStatesId") && result != null) {
                String response = "";
                JSONObject resultObj = new JSONObject(result);
                JSONArray jsonArray = null;
                if (resultObj.has("responseObject")) {
                    jsonArray = resultObj.getJSONArray("responseObject");
                }
                // State requests are named "getStatesId~~<x>~~<countryId>". Only the third segment
                // is read, so a name with fewer than three segments updates nothing.
                holdContent = name.split("~~");
                if (holdContent.length > 2) {
                    // Long.parseLong throws NumberFormatException if the third segment is not a
                    // plain number, for example "getStatesId~~a~~12x".
                    long countryId = Long.parseLong(holdContent[2]);
                    List<AppComState> state = stateDB.getStatesByCountryId(countryId);
                    // The server list is stored only when the local table has no states for this
                    // country. A country that is already cached is never refreshed from a later
                    // response.
                    if (jsonArray != null && jsonArray.length() > 0 && state == null) {
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            response = jsonArray.getString(i);
                            AppComState appState = gson.fromJson(response, AppComState.class);
                            stateDB.addState(appState);
                        }
                        // This reads the states back from the table, so the field is filled from
                        // the stored records and not from the raw JSON.
                        state = stateDB.getStatesByCountryId(countryId);
                    } else if (jsonArray != null && jsonArray.length() == 0 && state == null) {
                        AppComCountry appComCountry = new AppComCountry();
                        appComCountry.setCountryId(String.valueOf(countryId));
                        AppComState appComState = new AppComState();
                        appComState.setAppComCountry(appComCountry);
                        appComState.setStateCode(null);
                        appComState.setStateId(0L);
                        appComState.setStateName(null);
                        stateDB.addState(appComState);
                    }
                    // The state list can still be null here, either from the empty-list branch or
                    // because "responseObject" was missing. updateStateField has to accept null.
                    updateStateField(name, state, container);
                }
            } else if ("getSupplierItemPrice".equals(name)){
                if (objectId == AppConstants.OBJECT_ESTIMATES){
                    estimateCreate.populateSupplierValue(supplierData, result, invoiceRowId, optionPageContainer);
                }else if (objectId == AppConstants.OBJECT_ORDERS) {
                    orderCreate.populateSupplierDependentValue(supplierData, result, invoiceRowId, optionPageContainer);
                }
            } else if (name.startsWith("customerPriceList")) {
                JSONObject jsonobject = new JSONObject(result);
                String itemId = jsonobject.optString("itemId");
                String itemPriceId;
                // The tax code sits nested under "appFinTax". It is copied to a top-level
                // "taxCodeId" so the populate calls below can read it there.
                if (jsonobject.has("appFinTax")){
                    itemPriceId = jsonobject.optJSONObject("appFinTax").optString("taxCodeId");
                    jsonobject.put("taxCodeId",itemPriceId);
                }
                // Quantity is always reset to "1" for a newly priced item, whatever the response
                // held.
                jsonobject.put("inventoryQuantity", "1");
                String itemName = "";
                holdContent = name.split("~~");
                // For purchase items the id is taken from the nested "item" object. This throws a
                // NullPointerException if that object is absent. Every other tag uses the
                // top-level "itemId".
                if ("Select Purchase Item".equals(holdContent[1])) {
                    itemName = jsonobject.optJSONObject("item").optString("itemId");
                } else {
                    itemName = itemId;
                }
                // The reference field is filled before the object-specific populate call, so that
                // call sees the item name already set.
                commonUtil.setReferenceAppFieldValue(referenceAppField, String.valueOf(jsonobject), "itemName", optionPageContainer, itemName, invoiceRowId, false, optionIsFrom,this);
                if ("Select Workorder Item".equals(holdContent[1])) {
                    workOrderCreate.populateItemValue(itemName, jsonobject.toString(), invoiceRowId, optionPageContainer, sections, optionIsFrom, false);
                } else if ("Select Invoice Item".equals(holdContent[1])) {
                    invoiceCreate.populateItemValue(itemName, jsonobject.toString(), invoiceRowId, optionPageContainer, sections, optionIsFrom, true, true);
                } else if ("Select Estimate Item".equals(holdContent[1])) {
                    estimateCreate.populateItemValue(itemName, jsonobject.toString(), invoiceRowId, optionPageContainer, sections, optionIsFrom, true);
                } else if ("Select Orders Item".equals(holdContent[1])) {
                    orderCreate.populateItemValue(context, itemName, jsonobject.toString(), invoiceRowId, optionPageContainer, sections, optionIsFrom, true);
                } else if ("Select Pricing".equals(holdContent[1]) || "Select Item Pricing".equals(holdContent[1])) {
                    if (objectId == AppConstants.OBJECT_INVOICE) {
                        invoiceCreate.populateItemPriceQuantitiy(jsonobject.toString(), invoiceRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_ORDERS) {
                        orderCreate.populateItemPriceQuantitiy(jsonobject.toString(), invoiceRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                        estimateCreate.populateItemPriceQuantitiy(jsonobject.toString(), invoiceRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                        workOrderCreate.populateItemPriceQuantity(jsonobject.toString(), invoiceRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                        purchaseOrderCreate.populateItemPriceQuantity(jsonobject.toString(), invoiceRowId, optionPageContainer, optionIsFrom);
                    }
                } else if ("Select Purchase Item".equals(holdContent[1])) {
                    purchaseOrderCreate.populateItemValue(context, itemName, jsonobject.toString(), invoiceRowId, optionPageContainer, sections, optionIsFrom, true, true, false);
                } else {
                    String[] tagName = name.split("~~");
                    String itemRowId = tagName[1];
                    if (objectId == AppConstants.OBJECT_INVOICE) {
                        invoiceCreate.populateItemPriceQuantitiy(jsonobject.toString(), itemRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_ORDERS) {
                        orderCreate.populateItemPriceQuantitiy(jsonobject.toString(), itemRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                        estimateCreate.populateItemPriceQuantitiy(jsonobject.toString(), itemRowId, optionPageContainer, optionIsFrom);
                    } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                        workOrderCreate.populateItemPriceQuantity(jsonobject.toString(), itemRowId, optionPageContainer, optionIsFrom);
                    }else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                        purchaseOrderCreate.populateItemPriceQuantity(jsonobject.toString(), itemRowId, optionPageContainer, optionIsFrom);
                    }
                }
            }else if ("getTasksByProject".equals(name)) {
                if (result != null) {
                    JSONObject resultObject = new JSONObject(result);
                    JSONArray taskList = resultObject.optJSONArray("taskList");
                    // This local variable hides the container field. The task rows are looked up
                    // in the shared page container by the "timesheets_task_hours" tag.
                    ViewGroup container = (ViewGroup) ObjectCreate.pageContainer.findViewWithTag("timesheets_task_hours");
                    // If "taskList" is missing, String.valueOf turns the null into the text "null"
                    // before it is passed on.
                    populateTimeSheetRow(String.valueOf(taskList),container, context, "project", null);
                }
            }
        }
        ProgressOverlay.removeProgress();
    }

    /**
     * Callback method for handle the select object event.Based on the tag Name of clicked view the corresponding
     * action will be done.
     * @param selectedId id of the selected object
     * @param selectedName name of the selected object
     * @param ptagName tag name of the clicked view
     * @param allParentsId ids of the parents of the selected object
     * @param selectAll whether all objects were selected
     * @param response selected object as JSON text
     * @param container view group the selection belongs to
     */
    @Override
    public void onObjectSelect(String selectedId, String selectedName, String ptagName, String allParentsId, boolean selectAll, String response, ViewGroup container) {
        String tagName = null;
        // Every tag that starts with "Select Customer Project" is handled as "Select TimeSheet
        // Project".
        if(ptagName.startsWith("Select Customer Project")){
            tagName="Select TimeSheet Project";
        }else{
            tagName=ptagName;
        }
        ConnectionList connList = new ConnectionList();
        switch(tagName){
            case "Select Expense":
                // searchItem returns true when the id is not yet in the list. So the expense is
                // added only when it is new, and a duplicate shows the alert instead.
                if (ExpenseReportCreate.itemId != null) {
                    boolean isEqual = searchItem(selectedId, ExpenseReportCreate.itemId);
                    if (isEqual) {
                        searchAndSelectExpense(selectedId, response, optionLayoutGeneration, optionPageContainer, optionSection,optionFragmentManager, optionSectionContainer,
                                optionAddressTypes, optionPhoneTypes,optionEmailTypes,optionIsFrom, optionIsCustomApp,optionTagName);
                    } else {
                        new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Expense already added.", 1, null, "Select Expense", 0, null);
                    }
                }
                break;
            // This break, like the one after "Select Expense", leaves the switch and reaches the
            // searchAndSelectExpense call after it. Every other case returns.
            case "Select TimeSheet":
                break;
            case "Select Invoice Item":
            case "Select Estimate Item":
            case "Select Workorder Item":
            case "Select Orders Item":
            case "Select Purchase Item": {
                // The session key is added first, so both the supplier request and the customer
                // request below carry it.
                connList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                boolean alreadyExist = false;
                ViewGroup customerViewGroup = (ViewGroup) optionPageContainer.findViewWithTag("customerName~container");
                ViewGroup supplierViewGroup = (ViewGroup) optionPageContainer.findViewWithTag("supplierName~container");
                String url = "dao/invoiceweb?a=getCustomerCategoryPriceListByCustomerId";
                // From advanced search no price is fetched. Only the item search field is updated,
                // in the else branch.
                if(!"AdvancedSearch".equals(optionIsFrom)){
                    if("Select Orders Item".equals(tagName)){
                       // Only order lines are checked for a duplicate item. The alert is shown,
                       // and later steps are skipped through alreadyExist.
                       alreadyExist = isItemPresent(selectedId,invoiceRowId);
                       if(alreadyExist) {
                           new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Selected item already added.", 1, this, null, 0, null);
                       }
                    }
                    // A purchase item with a supplier on the page is priced from the supplier. The
                    // reply comes back as "customerPriceList~~Select Purchase Item".
                    if ("Select Purchase Item".equals(tagName) && supplierViewGroup != null && !alreadyExist) {
                        connList.add(new VelvizaNameValuePair("itemId", selectedId));
                        ViewGroup currencyViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("currencyCode~container");
                        if (currencyViewGroup!=null) {
                            TextView currencyTextView = (TextView) currencyViewGroup.findViewById(R.id.tv_value);
                            String currencyCode = currencyTextView.getText().toString();
                            connList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
                        }
                        // The qualified this refers to the same instance, so this is the plain
                        // objectId field.
                        connList.add(new VelvizaNameValuePair("objectId", String.valueOf(LayoutGeneration.this.objectId)));
                        TextView supplierTextView = (TextView) supplierViewGroup.findViewById(R.id.tv_value);
                        if (supplierTextView != null && supplierTextView.getTag() != null && supplierTextView.getTag() instanceof DropDown) {
                            DropDown dropDown = (DropDown) supplierTextView.getTag();
                            connList.add(new VelvizaNameValuePair("supplierId", dropDown.getId()));
                        }
                            // This does not return. If a customer container also exists, the
                            // request below is sent as well, on the same connList, which already
                            // holds itemId and supplierId.
                            commonUtil.executeHttpCall(context, "dao/supplier?a=getSupplierItemPriceBySupplierIdAndItemId", connList, LayoutGeneration.this, "post", "customerPriceList~~" + tagName, false, true);
                    }
                    if (customerViewGroup != null && !alreadyExist) {
                        TextView customerTextView = (TextView) customerViewGroup.findViewById(R.id.tv_value);
                        // Because && binds tighter than ||, the four sales item tags always enter
                        // this branch, with or without a customer. Only a purchase item whose
                        // customer has no DropDown tag falls to the else branch.
                        if(customerTextView != null && customerTextView.getTag() != null && customerTextView.getTag() instanceof DropDown || "Select Invoice Item".equals(tagName)
                                || "Select Orders Item".equals(tagName) || "Select Estimate Item".equals(tagName) || "Select Workorder Item".equals(tagName)){
                            if (customerTextView != null && customerTextView.getTag() != null && customerTextView.getTag() instanceof DropDown) {
                                DropDown dropDown = (DropDown) customerTextView.getTag();
                                connList.add(new VelvizaNameValuePair("accountId", dropDown.getId()));
                            }else{
                                // An empty accountId is sent when no customer has been chosen, so
                                // items can still be priced without one.
                                connList.add(new VelvizaNameValuePair("accountId", ""));
                            }
                            ViewGroup priceListName = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("priceListName~container");
                            // A price list is sent only when its field is visible and holds a
                            // DropDown selection.
                            if(priceListName != null && priceListName.getVisibility() == View.VISIBLE) {
                                TextView priceListTextView = (TextView) priceListName.findViewById(R.id.tv_value);
                                if (priceListTextView != null && priceListTextView.getTag() != null && priceListTextView.getTag() instanceof DropDown) {
                                    DropDown dropDown = (DropDown) priceListTextView.getTag();
                                    connList.add(new VelvizaNameValuePair("priceListId", dropDown.getId()));
                                }
                            }
                            connList.add(new VelvizaNameValuePair("productId", selectedId));
                            ViewGroup currencyViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("currencyCode~container");
                            // The currency and the per-object parameters are added only when a
                            // currency field exists on the page.
                            if (currencyViewGroup!=null) {
                                TextView currencyTextView = (TextView) currencyViewGroup.findViewById(R.id.tv_value);
                                String currencyCode = currencyTextView.getText().toString();
                                    connList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
                                // Orders use a separate endpoint and send no globalObjectId. The
                                // other objects keep the default invoice endpoint and send their
                                // own objectId.
                                if("Select Orders Item".equals(tagName)) {
                                    url = "dao/v6/orders?a=getCustomerCategoryPriceListByCustomerIdAndItemId";
                                }else{
                                    connList.add(new VelvizaNameValuePair("globalObjectId", String.valueOf(objectId)));
                                }
                            }
                            commonUtil.executeHttpCall(context, url, connList, LayoutGeneration.this, "post", "customerPriceList~~" + tagName, false, true);
                            // The rest of the work happens in onHttpResponse once the price list
                            // reply arrives.
                            return;
                        }else {
                            // In practice this local copy is reached only by a purchase item,
                            // which matches none of the tests below. So only the reference field
                            // is set.
                            String id = selectedId;
                            if("Select Workorder Item".equals(tagName)){
                                workOrderCreate.populateItemValue(id,response, invoiceRowId, optionPageContainer, sections, optionIsFrom,false);
                            }else if("Select Invoice Item".equals(tagName)) {
                                invoiceCreate.populateItemValue(id,response, invoiceRowId, optionPageContainer, sections, optionIsFrom,false,true);
                            }else if("Select Estimate Item".equals(tagName)) {
                                estimateCreate.populateItemValue(id,response, invoiceRowId, optionPageContainer, sections, optionIsFrom,false);
                            }else if("Select Orders Item".equals(tagName)) {
                                orderCreate.populateItemValue(context,id, response, invoiceRowId, optionPageContainer, sections, optionIsFrom,false);
                            }
                            commonUtil.setReferenceAppFieldValue(referenceAppField, response, "itemName", optionPageContainer, selectedId, invoiceRowId,false,optionIsFrom,this);
                        }
                    }
                }else{
                    // This test repeats the outer else condition, so it always holds here.
                    if("AdvancedSearch".equals(optionIsFrom)) {
                        ViewGroup itemNameViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("itemName~container");
                        JSONObject itemsObject;
                        try {
                            itemsObject = new JSONObject(response);
                            String itemName = itemsObject.optString("itemName");
                            String itemCode = itemsObject.optString("itemCode");
                            if(itemNameViewGroup != null) {
                                // The selection is shown with its name, id and item code. A
                                // response that is not valid JSON is logged and ignored.
                                DataPopulation.updateSearchSelectValue(itemNameViewGroup, itemName,selectedId,itemCode);
                            }
                        } catch (JSONException e) {
                            Log.d("LayoutGeneration", "onObjectSelect: "+e.getMessage());
                        }
                    }
                    return;
                }
                return;
            }
            // This uses the itemId field, not selectedId. Here the selected id is the supplier.
            case "Select Supplier Item":
                ConnectionList connectionList = new ConnectionList();
                connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                connectionList.add(new VelvizaNameValuePair("itemId", itemId));
                connectionList.add(new VelvizaNameValuePair("supplierId", selectedId));
                    ViewGroup currencyViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("currencyCode~container");
                    if (currencyViewGroup!=null) {
                        TextView currencyTextView = (TextView) currencyViewGroup.findViewById(R.id.tv_value);
                        String currencyCode = currencyTextView.getText().toString();
                        connectionList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
                    }
                // The value is stored as "<id>~<name>", for example "42~Acme". It is read back
                // when the "getSupplierItemPrice" response arrives.
                supplierData = selectedId+"~"+selectedName;
                commonUtil.executeHttpCall(context, "dao/supplier?a=getSupplierItemPriceBySupplierIdAndItemId", connectionList, LayoutGeneration.this, "post", "getSupplierItemPrice", false, true);
                return;
            case "Select Receiving Item":
                receivingCreate.populateItemValue(context,selectedId, response, invoiceRowId, optionPageContainer, sections, optionIsFrom,false);
                return;
            case "Select Move Transactions Item":
                moveTransactionCreate.populateItemValue(context,selectedId, response, invoiceRowId, optionPageContainer, sections, optionIsFrom,false);
                commonUtil.setReferenceAppFieldValue(referenceAppField, response, "itemName", optionPageContainer, selectedId, invoiceRowId,false,optionIsFrom,this);
                return;
            case "Select Pricing":
            case "Select Item Pricing": {
                ViewGroup customerViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("customerName~container");
                // Line fields carry the row id as a suffix, for example "itemName~container~3", so
                // the lookup targets the row being edited.
                ViewGroup itemViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("itemName~container~"+invoiceRowId);
                String priceListViewGroupTag="itemPriceListName";
                if(objectId == AppConstants.OBJECT_ORDERS){
                    // Orders name their line price list field "orderPriceListName" instead of
                    // "itemPriceListName".
                    priceListViewGroupTag="orderPriceListName";
                }
                ViewGroup priceListViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag(priceListViewGroupTag + "~container~"+invoiceRowId);
                connList = new ConnectionList();
                // Line pricing needs both a customer field and an item field on the page. The
                // request is sent only if the item holds a DropDown selection, and priceListId is
                // the chosen list.
                if("Select Item Pricing".equals(tagName)){
                    if(customerViewGroup != null && itemViewGroup != null) {
                        String url1 = "dao/invoiceweb?a=getCustomerCategoryPriceListByCustomerId";
                        if(objectId == AppConstants.OBJECT_ORDERS){
                            url1 ="dao/v6/orders?a=getCustomerCategoryPriceListByCustomerIdAndItemId";
                        }
                        TextView textView = (TextView) customerViewGroup.findViewById(R.id.tv_value);
                        if (textView != null && textView.getTag() != null && textView.getTag() instanceof DropDown) {
                            DropDown dropDown = (DropDown) textView.getTag();
                            connList.add(new VelvizaNameValuePair("accountId", dropDown.getId()));
                        }else{
                            connList.add(new VelvizaNameValuePair("accountId", ""));
                        }
                        ViewGroup currencyViewGroup1 = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("currencyCode~container");
                        if (currencyViewGroup1 != null) {
                            TextView currencyTextView = (TextView) currencyViewGroup1.findViewById(R.id.tv_value);
                            String currencyCode = currencyTextView.getText().toString();
                            connList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
                            // Only invoices send globalObjectId on this path. The other objects
                            // use the endpoint alone.
                            if (objectId == AppConstants.OBJECT_INVOICE) {
                                connList.add(new VelvizaNameValuePair("globalObjectId", String.valueOf(objectId)));
                            }
                        }
                        TextView textView2 = (TextView) itemViewGroup.findViewById(R.id.tv_value);
                        if (textView2 != null && textView2.getTag() != null && textView2.getTag() instanceof DropDown) {
                            DropDown dropDown = (DropDown) textView2.getTag();
                            connList.add(new VelvizaNameValuePair("productId", dropDown.getId()));
                            connList.add(new VelvizaNameValuePair("priceListId", selectedId));
                            connList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                            commonUtil.executeHttpCall(context, url1, connList, LayoutGeneration.this, "post", "customerPriceList~~" + tagName, false, true);
                        }
                    }
                }else if(customerViewGroup != null){
                    // The customer id stays empty when no customer is selected, and the price list
                    // is still applied.
                    String priceOption = "";
                    TextView textView = (TextView) customerViewGroup.findViewById(R.id.tv_value);
                    if (textView != null && textView.getTag() != null && textView.getTag() instanceof DropDown) {
                        DropDown dropDown = (DropDown) textView.getTag();
                        priceOption = dropDown.getId();
                    }
                    // This replaces the line field found above with the header price list field,
                    // so header pricing updates the header value.
                    priceListViewGroup = (ViewGroup) LayoutGeneration.optionPageContainer.findViewWithTag("priceListName~container");
                    if(!"AdvancedSearch".equals(optionIsFrom)){
                        // Estimates use a different setItemPriceList signature, with no view
                        // arguments.
                        if(objectId == AppConstants.OBJECT_INVOICE) {
                            invoiceCreate.setItemPriceList(priceOption, selectedId, sections, this, context, optionPageContainer);
                        }else if(objectId == AppConstants.OBJECT_ORDERS) {
                            orderCreate.setItemPriceList(priceOption, selectedId, sections, this, context, optionPageContainer);
                        }else if(objectId == AppConstants.OBJECT_ESTIMATES) {
                            estimateCreate.setItemPriceList(context, priceOption, selectedId, sections, objectId, optionIsFrom);
                        }else if(objectId == AppConstants.OBJECT_WORKODERS) {
                            workOrderCreate.setItemPriceList(priceOption, selectedId, sections, this, context, optionPageContainer);
                        }
                   }
                }
                // The chosen name and id are written to whichever price list field was found for
                // this tag.
                DataPopulation.updateSearchSelectValue(priceListViewGroup, selectedName, selectedId, null);
                return;
            }
            case "Select TimeSheet Project":
                populateProjectDetails(response);
                return;
            case "addTaskHour":
                populateTimeSheetRow(selectedName, container, context, "select", null);
                return;
            default:
                return;
        }
        // Reached only from the expense and timesheet selections
        searchAndSelectExpense(selectedId, response, optionLayoutGeneration, optionPageContainer, optionSection, optionFragmentManager,
                optionSectionContainer, optionAddressTypes, optionPhoneTypes, optionEmailTypes, optionIsFrom,
                optionIsCustomApp, optionTagName);
    }

    /**
     * Entries are compared by their text before the first "-", for example "17-Travel" matches id
     * "17". This returns false when the id is already listed, and true when it is absent or when
     * the list is null or empty.
     */
    private boolean searchItem(String data, List<String> itemList) {
        boolean isEqual = true;
        if (itemList != null && itemList.size() > 0 && !itemList.isEmpty()) {
            String itemId;
            boolean isPresent = false;
            for(int i=0;i<itemList.size();i++) {
                String[] item = itemList.get(i).split("-");
                itemId = item[0];
                if (data.equals(itemId)) {
                    isPresent = true;
                    break;
                }
            }
            if (isPresent) {
                isEqual = false;
            }
        }
        return isEqual;
    }


	/**
	 * Removes stored "<itemId>-<rowTag>" entries whose row-tag part equals currentId. Every entry
	 * must contain a "-", otherwise split[1] throws.
	 */
	private void deleteItemId(String currentId){
		if(ExpenseReportCreate.itemId != null && ExpenseReportCreate.itemId.size() > 0 && !ExpenseReportCreate.itemId.isEmpty()) {
			for (int i = 0; i < ExpenseReportCreate.itemId.size();i++){
				String itemId = ExpenseReportCreate.itemId.get(i);
				String[] split = itemId.split("-");
				if(currentId.equals(split[1])){
					ExpenseReportCreate.itemId.remove(i);
				}
			}
		}
	}

	/**
	 * Adds one table row and fills it from the selected record's JSON (searchSelectItem). Any
	 * exception is only logged, so a bad payload leaves a row that is partly filled or left blank.
	 */
	public void searchAndSelectExpense(String itemId, String searchSelectItem, LayoutGeneration layoutGeneration,
									   ViewGroup accordianContainer, Section section, FragmentManager supportFragmentManager, LinearLayout tableLinearLayout, List<DropDown> currencyList, List<DropDown> paymentMethodList,
									   List<DropDown> invoiceTypeList, String ref, boolean isTableType, String layoutId) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(searchSelectItem);
			JSONArray customAttributes = jsonObject.optJSONArray("customAttributes");
			// The new row must be rendered first, because the next lines take the last child of
			// tableLinearLayout as that row. Appending anything to the table in between would
			// populate the wrong row.
			renderAddNewRow(layoutGeneration, context, accordianContainer, section.getAttributes(), supportFragmentManager,
					tableLinearLayout, currencyList, paymentMethodList, invoiceTypeList, null, ref, isTableType, section, layoutId);
			ExpenseReportHelper expenseReportHelper = new ExpenseReportHelper(context);
			ViewGroup rowLayout = (ViewGroup) tableLinearLayout.getChildAt(tableLinearLayout.getChildCount() - 1);
			Object tag = rowLayout.getTag();
			// The row's tag keys every per-row view lookup below, as "<field>~container~<tag>".
			// Its string form is the suffix shared by all of them.
			dataPopulation.populateSectionAttribute(context, rowLayout, section.getAttributes(), jsonObject, customAttributes, null, paymentMethodList, invoiceTypeList, null, tag.toString());
			if(objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
				// Stored as "<itemId>-<rowTag>"; deleteItemId splits on "-" and matches the second
				// part against a row tag.
				ExpenseReportCreate.itemId.add(itemId + "-" + tag.toString());
				if(tag instanceof String) {
					ViewGroup viewWithTag = (ViewGroup) accordianContainer.findViewWithTag("expenseCategoryName~container~" + tag);
					if(viewWithTag != null){
						String expenseCategoryId = jsonObject.optString("expenseCategoryId");
						String expenseCategoryName = jsonObject.optString("expenseCategoryName");
						if(expenseCategoryId != null && !"".equals(expenseCategoryId)){
							if(expenseCategoryName != null && !"".equals(expenseCategoryName)){
								// A category that is no longer in the enabled list can map to an
								// updated setting. When no mapping comes back, the raw category id
								// is selected instead.
								String selectedValue = commonUtil.getUpdatedSetting(expenseCategoryId,expenseCategoryName,
										expenseReportHelper.getExpenseReportCategoriesListEnabled());
								if(selectedValue != null) {
									DataPopulation.populateSelectField(viewWithTag, expenseReportHelper.getExpenseReportCategoriesListEnabled(), selectedValue, true);
								}else {
									DataPopulation.populateSelectField(viewWithTag, expenseReportHelper.getExpenseReportCategoriesListEnabled(), expenseCategoryId, true);
								}
							}
						}
					}
					JSONArray itemizedExpenseLines = jsonObject.optJSONArray("itemizedExpenseLines");
					// The tag suffix "itemizedConatiner" is spelled this way here and has to match
					// whatever registers the view.
					itemizedContainer = (LinearLayout) accordianContainer.findViewWithTag(rowLayout.getTag() + "~" + "itemizedConatiner");
					CategorizedExpenses setAmounts = new CategorizedExpenses(context, tableLinearLayout, accordianContainer, itemizedContainer,
							"table".equals(section.getSectionType()), (String) rowLayout.getTag());
					// Tracking-mode attributes are rendered before the itemized amounts are
					// filled, since the amount fields are looked up by
					// "<itemName>~container~<rowTag>" and only exist afterwards.
					setAmounts.renderTrackingModeAttributes(jsonObject.optString("expenseCategoryId"), section, false);

					if(itemizedExpenseLines!= null && itemizedExpenseLines.length() > 0) {
						for (int i = 0; i < itemizedExpenseLines.length();i++){
							JSONObject itemizedExpenseJsonObject = itemizedExpenseLines.optJSONObject(i);
							String itemizedExpenseId = itemizedExpenseJsonObject.optString("id");
							String itemedReportName = itemizedExpenseJsonObject.optString("itemName");
							String itemedReportAmount = itemizedExpenseJsonObject.optString("amount");
							ViewGroup viewWithTag1 = (ViewGroup) accordianContainer.findViewWithTag(itemedReportName + "~" + "container" + "~" +rowLayout.getTag());
							if(viewWithTag1 != null) {
								EditText viewById = (EditText) viewWithTag1.findViewById(R.id.et_value);
								viewById.setText(itemedReportAmount);
							}
						}
					}


					List<Section> innerSections = section.getInnerSections();
					if(innerSections != null && innerSections.size() > 0) {
						for (int i = 0;i < innerSections.size();i++) {
							Section innerSection = innerSections.get(i);
							String isEnabledInnSec = innerSection.getIsEnabled();
							ViewGroup viewWithTagInnerSec = (ViewGroup) accordianContainer.findViewWithTag(innerSection.getId() + "~" + rowLayout.getTag());
							// Inner sections are populated only when their enabled flag is the
							// string "true".
							if ("true".equals(isEnabledInnSec)) {
								dataPopulation.populateSectionAttribute(context, viewWithTagInnerSec, innerSection.getAttributes(),
										jsonObject, customAttributes, null, null, null, null, (String) rowLayout.getTag());
							}
						}
					}
				}
			}else if(objectId == AppConstants.OBJECT_INVOICE){
				if(tag instanceof String) {
					ViewGroup viewWithTagEmployeeContainer = (ViewGroup) accordianContainer.findViewWithTag(
							"employeeName" + "~" + "container" + "~" + tag);
					ViewGroup viewWithTagQuantityContainer = (ViewGroup) accordianContainer.findViewWithTag(
							"quantity" + "~" + "container" + "~" + tag);
					ViewGroup viewWithTagUnitPriceContainer = (ViewGroup) accordianContainer.findViewWithTag(
							"unitPrice" + "~" + "container" + "~" + tag);
					if (viewWithTagQuantityContainer != null) {
						EditText quantityEditValue = (EditText) viewWithTagQuantityContainer.findViewById(R.id.et_value);
						// Quantity comes from the timesheet minutes, defaulting to "0", and is
						// locked so it stays tied to the timesheet.
						quantityEditValue.setText(jsonObject.optString("numberOfMinutes","0"));
						quantityEditValue.setEnabled(false);
					}
					if(viewWithTagUnitPriceContainer != null) {
						EditText unitPriceEditValue = (EditText) viewWithTagUnitPriceContainer.findViewById(R.id.et_value);
						unitPriceEditValue.setText(jsonObject.optString("rate","0"));
					}
					if (viewWithTagEmployeeContainer != null) {
						String value = "";
						String optionId = "";
						String timeSheetId = jsonObject.optString("timesheetId");
						JSONObject employeeJsonObject = jsonObject.optJSONObject("appHrEmployee");
						if (employeeJsonObject != null) {
							value = employeeJsonObject.optString("emplyeeName");
							optionId = employeeJsonObject.optString("employeeId");
						}
						if(!"".equals(value.trim()) &&  !"".equals(optionId)){
							DataPopulation.updateSearchSelectValue(viewWithTagEmployeeContainer,value,timeSheetId,optionId);

						}
						TextView tvValue = (TextView) viewWithTagEmployeeContainer.findViewById(R.id.tv_value);
						ImageView imageView = (ImageView) viewWithTagEmployeeContainer.findViewById(R.id.iv_remove);
						ViewGroup viewGroup = (ViewGroup) viewWithTagEmployeeContainer.findViewById(R.id.rl_value_container);

						// Once an employee is bound, meaning the label has text and a DropDown
						// tag, the field is made read-only and its remove icon is hidden.
						if(!"".equals(tvValue.getText()) &&  tvValue.getTag() != null) {
							if(tvValue.getTag() instanceof DropDown){
								tvValue.setEnabled(false);
								imageView.setVisibility(View.GONE);
								viewGroup.setClickable(false);
							}
						}
					}

					ViewGroup timesheetAmountContainer = (ViewGroup) accordianContainer.findViewWithTag(
							"timesheetAmount" + "~" + "container" + "~" + tag);
					if(timesheetAmountContainer != null){
						EditText timesheetAmountValue = (EditText) timesheetAmountContainer.findViewById(R.id.et_value);
						TextView amountLabelValue = (TextView) timesheetAmountContainer.findViewById(R.id.tv_label);
						String amount = jsonObject.optString("amount");
						// Empty or "." amounts count as zero before parsing.
						if("".equals(amount) || ".".equals(amount)){
							amount = "0.0";
						}
						amount = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(amount));
						String scaleValue = (String) amountLabelValue.getTag(R.string.scale_tag);
						// The scale stored on the label sets the decimal places; with scale "2",
						// 3.456 shows as "3.46" in the default locale.
						timesheetAmountValue.setText(String.format(Locale.getDefault(), "%."+scaleValue+"f", AppUtil.parseDouble(amount)));
					}
				}
			}
		} catch (Exception e) {
			Log.d("LayoutGeneration", "onObjectSelect:" + e.getMessage());
		}
	}

	/**
	 * In AdvancedSearch a mandatory field shows its marker views when it has them; otherwise its
	 * label turns red. The "advanced" object must be present.
	 */
	protected void advancedSearchMandatory(JSONObject fieldPrivilege, ViewGroup inputValueContainer, String layoutId) {
		if(fieldPrivilege != null && inputValueContainer != null){
			if("AdvancedSearch".equals(layoutId)) {
				JSONObject advanceObject = fieldPrivilege.optJSONObject("advanced");
				boolean isMandatory = advanceObject.optBoolean("isMandatory", false);
				if(isMandatory) {
					View viewMandatory = inputValueContainer.findViewById(R.id.view_mandatory);
					View viewMandatoryTo = inputValueContainer.findViewById(R.id.view_mandatory_to);
					if(viewMandatory != null){
						viewMandatory.setVisibility(View.VISIBLE);
						if(viewMandatoryTo != null){
							viewMandatoryTo.setVisibility(View.VISIBLE);
						}
					}else {
							TextView viewById = (TextView) inputValueContainer.findViewById(R.id.tv_label);
							if(viewById != null){
								viewById.setTextColor(Color.RED);
							}
					}
				}
			}
		}
	}

	/**
	 * Outside AdvancedSearch this always returns true, and so does an attribute with no search
	 * object. A newValue of true skips the privilege lookup and only honours isEnabled.
	 */
	protected boolean advancedSearchFieldPrivilegeEnabling(Attribute attribute, String layoutId, boolean newValue){
		boolean hasPrivilege = false;
		if ("AdvancedSearch".equals(layoutId)) {
			JSONObject fieldPrivilege;
			if (!newValue) {
				boolean hasPrivileges = false;
				boolean enablingstatus;
				fieldPrivilege = attribute.getSearchObject();
				if (fieldPrivilege == null) {
					return true;
				} else {
					JSONObject advancedObject = fieldPrivilege.optJSONObject("advanced");
					if (advancedObject.has("privilege")) {
						JSONObject priv = advancedObject.optJSONObject("privilege");
						String privilegeName = priv.optString("name");
						// A "Select one" name or an id of "-1" means no privilege is required.
						if ("Select one".equalsIgnoreCase(privilegeName) || "-1".equals(priv.optString("id"))) {
							hasPrivileges = true;
						} else {
							hasPrivileges = AppUtil.checkPrivilege(privilegeName);
						}
					} else {
						hasPrivileges = true;
					}
					enablingstatus = hasPrivileges;
					// isEnabled is read only when the privilege check passed, so a missing
					// privilege cannot be overridden by isEnabled.
					if (advancedObject.has("isEnabled") && hasPrivileges) {
						enablingstatus = advancedObject.optBoolean("isEnabled", false);
					}
					// Passing "Edit" makes isAllowEdit run the edit-privilege check whatever the
					// real layout is.
					boolean isAllowEdit = isAllowEdit(attribute, "Edit");
					if (enablingstatus && isAllowEdit) {
						hasPrivilege = true;
					}
				}
			} else {
				fieldPrivilege = attribute.getSearchObject();
				if (fieldPrivilege == null) {
					return true;
				} else {
					boolean enablingstatus = true;
					JSONObject advancedObject=fieldPrivilege.optJSONObject("advanced");
					if (advancedObject.has("isEnabled")) {
						enablingstatus = advancedObject.optBoolean("isEnabled", false);
					}
					boolean isAllowEdit = isAllowEdit(attribute, "Edit");
					if (enablingstatus && isAllowEdit) {
						hasPrivilege = true;
					}
				}
			}

		}else {
			hasPrivilege = true;
		}
		return hasPrivilege;
	}

	protected void setLabelVisibility(String isLabelShow,ViewGroup inputLabel,String layoutId){
		// INVISIBLE rather than GONE keeps the label's space so fields stay aligned.
		if("false".equals(isLabelShow) && !"AdvancedSearch".equals(layoutId) && inputLabel != null){
			inputLabel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Defaults to allowed. The create privilege is checked only outside the Edit and
	 * AdvancedSearch layouts.
	 */
	protected boolean createFieldPrivilege(JSONObject fieldPrivilege,String layoutId){
		boolean hasCreatePrivilege = true;
		if (!"Edit".equals(layoutId) && !"AdvancedSearch".equals(layoutId) && fieldPrivilege != null) {
			if (fieldPrivilege.has("name")) {
				String privilegeName = fieldPrivilege.optString("name");
				if ("Select one".equalsIgnoreCase(privilegeName) || "-1".equals(fieldPrivilege.optString("id"))) {
					hasCreatePrivilege = true;
				} else {
					hasCreatePrivilege = AppUtil.checkPrivilege(privilegeName);
				}
			}
		}
		return hasCreatePrivilege;
	}

	protected void isHasEditPrivilege(ViewGroup inputLabel,Attribute attribute,String layoutId){
		if ("Edit".equals(layoutId)) {
			// viewOnly disables the field named by the first right-data tag; noPrivilege hides the
			// whole field. Any other result leaves the field unchanged.
			String editFieldPrivilege = commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(), attribute.getSelectedViewPrivilege());
			switch (editFieldPrivilege) {
				case "viewOnly":
					List rightData = attribute.getRightData();
					String tagName = ((Attribute.Right) rightData.get(0)).getTagName();
					setFieldEnabling(inputLabel, tagName);
					break;
				case "noPrivilege":
					inputLabel.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * Only noPrivilege blocks editing in the Edit layout; viewOnly still returns true.
	 */
	protected boolean isAllowEdit(Attribute attribute, String layoutId){
		boolean isAllowEdit = true;
		if ("Edit".equals(layoutId)) {
			String editFieldPrivilege = commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(), attribute.getSelectedViewPrivilege());
			switch (editFieldPrivilege) {
				case "viewOnly":
					isAllowEdit = true;
					break;
				case "noPrivilege":
					isAllowEdit = false;
					break;
			}

		}
		return isAllowEdit;
	}

	private void setFieldEnabling(ViewGroup inputLabel,String tagName) {
		View view;
		if (inputLabel != null) {
			if ("phoneType".equals(tagName) || "emailType".equals(tagName)) {
				TextView viewById = (TextView) inputLabel.findViewById(R.id.tv_label);
				viewById.setEnabled(false);
			}else {
				view = inputLabel.findViewWithTag(tagName);
				LinearLayout linearLayout  = (LinearLayout) inputLabel.findViewWithTag(tagName + "~value~layout");
				// title and followupRemindar are never disabled through their own view. They fall
				// through to their value layout when one exists.
				if (view != null && !"title".equals(tagName) && !"followupRemindar".equals(tagName)) {
					if ((view instanceof EditText) || (view instanceof Spinner) || (view instanceof TextView)
							|| (view instanceof ImageView)) {
						view.setEnabled(false);
					} else if (view instanceof LinearLayout) {
						commonUtil.childViewEnabling((LinearLayout) view, "disable");
					}
				} else if (linearLayout != null) {
					commonUtil.childViewEnabling(linearLayout, "disable");
				}
			}
		}
	}

	private void setPrecisionValue(int precisionValue,EditText et_value){
		// The limit counts characters, so a minus sign and a decimal point use up part of
		// precisionValue.
		et_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(precisionValue)});
	}
	private void setScaleValue(EditText et_value,int precisionValue,final int digBeforeZero,final int digAfterZero){

		// Two accepted shapes, each with an optional leading minus. The first is up to
		// digAfterZero digits with no point. The second is up to precisionValue digits, a point,
		// then up to digBeforeZero digits. With 5, 3 and 2, "12345", "123.45" and "-1.2" pass,
		// while "1234.5" fails.
		final String regexStr = "^\\-?(\\d{0," + digAfterZero + "}|\\d{0," + precisionValue + "}\\.\\d{0,"
				+ digBeforeZero + "})$";
		// Rejects any edit that would leave the text not matching the number pattern.
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				// Only insertions are checked; deletions always pass, even when they leave text
				// the pattern rejects.
				if(end > start) {

					String destText = dest.toString();
					String resultingTxt = destText.substring(0, dstart)
							+ source.subSequence(start, end)
							+ destText.substring(dend);
					if (!resultingTxt.matches(regexStr)){
						// Returning "" drops the inserted text, while null keeps the edit as
						// typed.
						return  "";
					}
				}
				return null;
			}
		};
		// This replaces every filter already on the field, including any length filter set by
		// setPrecisionValue.
		et_value.setFilters(new InputFilter[]{filter});

	}

	/**
	 * Builds a pattern of "#." plus digAfterZero zeros. With 2 and 0.5 the pattern is "#.00" and
	 * the result is ".50", because "#" prints no leading zero. Callers therefore prepend "0".
	 */
	private String formatNumber(int digAfterZero,double doubleValue) {
		final StringBuilder strCreatedNum = new StringBuilder(digAfterZero +2);
		strCreatedNum.append("#.");
		for (int i = 0; i < digAfterZero; i++) {
			strCreatedNum.append("0");
		}
		final DecimalFormat decimalFormat = new DecimalFormat(strCreatedNum.toString());
		return decimalFormat.format(doubleValue);
	}

	/**
	 * roudingMethod codes: "0" only formats; "1" rounds half up; "2" takes the ceiling; "3" takes
	 * the floor. With 2.4 and two places these give "2.40", "2.00", "3.00" and "2.00". An empty
	 * code also formats, unless defAttrValue is "number".
	 */
	private void setRoundingMethod(EditText et_value,String roudingMethod,int digAfterZero, String defAttrValue){
		String text1 = et_value.getText().toString();
		// Empty or "." text is treated as 0, so the field ends up showing a formatted zero.
		if("".equals(text1) || ".".equals(text1)){
			text1="0";
		}
		if("".equals(roudingMethod) && !"number".equals(defAttrValue)) {
			String roundNumber = formatNumber(digAfterZero,AppUtil.parseDouble(text1));
			if(roundNumber.startsWith(".")){
				roundNumber = "0"+roundNumber;
			}
			et_value.setText(roundNumber);
		}

		if("0".equals(roudingMethod)) {
			String roundNumber = formatNumber(digAfterZero,AppUtil.parseDouble(text1));
			if(roundNumber.startsWith(".")){
				roundNumber = "0"+roundNumber;
			}
			et_value.setText(roundNumber);
		}else if("1".equals(roudingMethod)) {
			String roundNumber = formatNumber(digAfterZero,Math.round(AppUtil.parseDouble(text1)));
			if(roundNumber.startsWith(".")){
				roundNumber = "0"+roundNumber;
			}
			et_value.setText(roundNumber);
		}else if("2".equals(roudingMethod)) {
			String roundNumber = formatNumber(digAfterZero,Math.ceil(AppUtil.parseDouble(text1)));
			if(roundNumber.startsWith(".")){
				roundNumber = "0"+roundNumber;
			}
			et_value.setText(roundNumber);
		}else if("3".equals(roudingMethod)){
			String roundNumber = formatNumber(digAfterZero,Math.floor(AppUtil.parseDouble(text1)));
			if(roundNumber.startsWith(".")){
				roundNumber = "0"+roundNumber;
			}
			et_value.setText(roundNumber);
		}
	}



	/**
	 * Uses the static optionPageContainer, so it acts on whichever page set it last and does
	 * nothing while it is null. An empty layoutTag picks the non-table key
	 * "<fieldType>~container".
	 */
	public static void setAttachedDocumentView(Context context, JSONObject attachedDocumentsItems,String layoutTag,String fieldType) {
		if(attachedDocumentsItems != null && optionPageContainer != null) {
			View mainContainer = null;
			if(layoutTag == null || "".equals(layoutTag)){
				mainContainer = optionPageContainer.findViewWithTag(fieldType+"~container");
			}else {
				mainContainer = optionPageContainer.findViewWithTag(fieldType + "~" + "container" + "~" + layoutTag);
			}
			if(mainContainer != null) {
				LinearLayout uploadAndCaptureContainer = (LinearLayout) mainContainer.findViewById(R.id.ll_upload_capture_container);
				LinearLayout attachmentContainer = (LinearLayout) uploadAndCaptureContainer.findViewById(R.id.ll_upload_container);
				// affiliateLogoId keeps only one attachment; other fields accumulate attachments.
				if("affiliateLogoId".equals(fieldType)){
					setDocumentView(context, attachedDocumentsItems,attachmentContainer,true);
				}else{
					setDocumentView(context, attachedDocumentsItems,attachmentContainer,false);
				}

			}
		}
	}

	private static void setDocumentView(final Context context, final JSONObject attachedDocumentsItems, final ViewGroup llAttachmentContent,boolean isSingleAttachSupport) {
		if(attachedDocumentsItems != null && llAttachmentContent != null) {
			final View inflatedAttachItemView = LayoutInflater.from(context).inflate(R.layout.attendees_and_association, llAttachmentContent, false);
			TextView tvUploadItem = (TextView) inflatedAttachItemView.findViewById(android.support.v4.R.id.text);
			ImageView ivRemoveItem = (ImageView) inflatedAttachItemView.findViewById(R.id.remove);
			ImageView ivAppIcon = (ImageView) inflatedAttachItemView.findViewById(R.id.app_icon);
			ivAppIcon.setVisibility(View.GONE);
			String documentName = attachedDocumentsItems.optString("documentName");
			tvUploadItem.setTag(attachedDocumentsItems);
			tvUploadItem.setText(documentName);
			tvUploadItem.setTextColor(Color.BLACK);
			ivRemoveItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llAttachmentContent.removeView(inflatedAttachItemView);
				}
			});
			if(isSingleAttachSupport){
				// Single-attachment mode clears the container before adding the new item at index
				// 0.
				llAttachmentContent.removeAllViews();
				llAttachmentContent.addView(inflatedAttachItemView, 0);
			}else{
				// The item is inserted before the last child, which stays at the end. The
				// container must already hold at least one child, or the index is -1.
				llAttachmentContent.addView(inflatedAttachItemView, llAttachmentContent.getChildCount() - 1);
			}

		}
	}
	private void setPlaceHolder(EditText et_value,Attribute attribute){
		String tmpScaleValue = attribute.getScale();
		int digAfterZero = 0;
		// The scale must be null, empty, "." or an integer string; anything else throws
		// NumberFormatException.
		if(tmpScaleValue != null && !"".equals(tmpScaleValue) && !".".equals(tmpScaleValue)){
			digAfterZero = Integer.parseInt(tmpScaleValue);
		}
		if(digAfterZero > 0){
			// With scale "2", the hint is "0.00".
			String strPlaceDigitZero = formatNumber(digAfterZero,Double.parseDouble("0"));
			if(strPlaceDigitZero.startsWith(".")){
				strPlaceDigitZero = "0"+strPlaceDigitZero;
			}
			et_value.setHint(strPlaceDigitZero);
		}
	}
	/**
	 * Conditionally visible fields start hidden and register their criteria so that later changes
	 * to a driving field can show them. Hidden attributes are hidden everywhere except
	 * AdvancedSearch.
	 */
	public void setVisibilityData(Attribute attribute,View inputLabel,String layoutId,JSONObject advanceObject,String layoutLinesId,boolean isTableType) {
		if(attribute.isVisible()) {
			if(advanceObject != null) {
				JSONObject mandatoryObject = null;
				String attrId = attribute.getAttributeId();

				if(advanceObject != null) {
					try {
						mandatoryObject = new JSONObject(advanceObject.toString());
					}catch (JSONException e){
						Log.d("LayoutGeneration","setVisibilityData"+e.getMessage());
					}
					boolean isConditional = mandatoryObject != null && mandatoryObject.optBoolean("isConditional", false);
					if (isConditional && !"AdvancedSearch".equals(layoutId)) {
						inputLabel.setVisibility(View.GONE);
						JSONArray criteriaArray = mandatoryObject.optJSONArray("criteria");
						// Table rows key criteria by "<attrId>~<layoutLinesId>". Address
						// attributes also append "~~<addressAttributeId>", because several address
						// blocks share the same attribute ids.
						if (isTableType && layoutLinesId != null) {
							criteriaArray = tableAttributeCriteria(criteriaArray, layoutLinesId);
							if ("address_type_attr".equals(attrId) || "address_line1_attr".equals(attrId)
									|| "address_line2_attr".equals(attrId) || "address_city_attr".equals(attrId)
									|| "address_state_attr".equals(attrId) || "address_zipcode_attr".equals(attrId)
									|| "address_country_attr".equals(attrId) || "delivery_instruction_attr".equals(attrId)) {

								attrIdToVisibleCriteriaArray.put(attribute.getAttributeId() + "~" + layoutLinesId + "~" + "~"
														+ attribute.getAddressAttributeId(), criteriaArray);
							} else {
								attrIdToVisibleCriteriaArray.put(attribute.getAttributeId() + "~"+layoutLinesId, criteriaArray);
							}
						} else {
							if ("address_type_attr".equals(attrId) || "address_line1_attr".equals(attrId)
									|| "address_line2_attr".equals(attrId) || "address_city_attr".equals(attrId)
									|| "address_state_attr".equals(attrId) || "address_zipcode_attr".equals(attrId)
									|| "address_country_attr".equals(attrId) || "delivery_instruction_attr".equals(attrId)) {
								attrIdToVisibleCriteriaArray.put(attribute.getAttributeId() + "~" + "~" + attribute.getAddressAttributeId(), criteriaArray);
							}else {
								attrIdToVisibleCriteriaArray.put(attribute.getAttributeId() , criteriaArray);
							}

						}

						// Builds a reverse index from each driving attribute id to every attribute
						// its conditions affect. One attribute can be added several times when it
						// has several groups.
						for (int i = 0; i < criteriaArray.length(); i++) {
							JSONObject criteria = criteriaArray.optJSONObject(i);
							JSONArray groupsArray = criteria.optJSONArray("groups");
							for (int j = 0; j < groupsArray.length(); j++) {
								JSONObject groupObj = groupsArray.optJSONObject(j);
								JSONObject conditionObj = groupObj.optJSONObject("condition");
								if (conditionObj != null) {
									JSONObject drivingAttrObj = conditionObj.optJSONObject("drivingAttribute");
									String drivingAttrId = drivingAttrObj.optString("id");
									JSONArray drivingArray = new JSONArray();
									if (drivingAttrIdToAttrId.containsKey(drivingAttrId)) {
										drivingArray = drivingAttrIdToAttrId.get(drivingAttrId);
										// Removing and then re-putting the same key has the same
										// effect as a plain put; the array is appended to in
										// place.
										drivingAttrIdToAttrId.remove(drivingAttrId);
									}
									drivingArray.put(attrId);
									drivingAttrIdToAttrId.put(drivingAttrId, drivingArray);
								}
							}
						}
					}
				}
			}
		}else {
			if(!"AdvancedSearch".equals(layoutId)) {
				inputLabel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A conditionally mandatory attribute is set to not mandatory, and its label is greyed out.
	 * Its criteria are stored so that mandatory status can be restored when the conditions are
	 * met. Table rows use "<attrId>~<layoutLinesId>" as the key.
	 */
	public void setMandatoryData(Attribute attribute,View inputLabel,String layoutId,JSONObject advanceObject,String layoutLinesId,boolean isTableType) {
		if(("true").equalsIgnoreCase(attribute.getIsMandatory())) {
			JSONObject mandatoryObject = null;

			if(advanceObject != null) {
				try {
					mandatoryObject = new JSONObject(advanceObject.toString());
				}catch (JSONException e){
					Log.d("LayoutGeneration","setMandatoryData"+e.getMessage());
				}
				boolean isConditional = mandatoryObject != null && mandatoryObject.optBoolean("isConditional", false);
				if (mandatoryObject != null && inputLabel != null && isConditional && !"AdvancedSearch".equals(layoutId)) {
					TextView tvLabelview = (TextView) inputLabel.findViewById(R.id.tv_label);
					tvLabelview.setTextColor(Color.BLACK);
					tvLabelview.setTextColor(context.getResources().getColor(R.color.lable_color_gray));
					attribute.setIsMandatory("false");
					JSONArray criteriaArray = mandatoryObject.optJSONArray("criteria");

					if (isTableType && layoutLinesId != null) {
						criteriaArray = tableAttributeCriteria(criteriaArray, layoutLinesId);
						attrIdToMandatoryCriteriaArray.put(attribute.getAttributeId()+"~"+layoutLinesId, criteriaArray);
					} else {
						attrIdToMandatoryCriteriaArray.put(attribute.getAttributeId(), criteriaArray);
					}
				}
			}

		}
	}


    /**
     * Sets the custom attribute data
     *
     * @param attribute attribute.
     * @param vgSection view group.
     * @param attributeType attribute type.
     * @param attrJson value of attribute json.
     * @param rowId table row id.
     * @param isTableAttribute whether the attribute is inside a table attribute.
     */
    public void setValueData(Attribute attribute, View vgSection, String attributeType, JSONObject attrJson, String rowId,
                              boolean isTableAttribute) {

        // Nothing to bind without both a section view and attribute JSON.
        if (vgSection == null || attrJson == null) {
            return;
        }

        String tagType = "";
        String attributeId = "";

        JSONObject attribute_Json = null;
        try {
            // Parsing a fresh copy from the string means edits made here never reach the caller's
            // attrJson; a parse failure leaves attribute_Json null and the method does nothing
            // further.
            attribute_Json = new JSONObject(attrJson.toString());
        } catch (JSONException ex) {
            Log.d("LayoutGeneration", "setValueData" + ex.getMessage());
        }

        if (attribute != null) {
            attributeId = attribute.getAttributeId();
            List<Attribute.Right> rightArray = attribute.getRightData();
            // Only the first right-hand entry decides the tag type; an empty or null list leaves
            // tagType empty, so the select branch is taken for any layout that is not check or
            // radio.
            if (rightArray != null && rightArray.size() > 0) {
                tagType = rightArray.get(0).getTagType();
            }
        }
        if (attribute_Json != null) {
            // Conditional dependencies are not tracked on the advanced search page.
            if (attribute_Json.optBoolean("isConditional", false) && !"AdvancedSearch".equals(attributeType)) {
                ViewGroup vgAttribute = null;

                if ("select".equals(tagType)) {
                    vgAttribute = (ViewGroup) vgSection.findViewById(R.id.rl_value_container);
                } else if ("check".equals(tagType)) {
                    vgAttribute = (ViewGroup) vgSection.findViewById(R.id.ll_value_container);
                } else if ("radio".equals(tagType)) {
                    vgAttribute = (ViewGroup) vgSection.findViewById(R.id.rg_value_container);
                }
                // Clears any shown value before dependencies are recorded: check and radio options
                // are unchecked and hidden, and for a select the tags and text are cleared and the
                // arrow icon is restored. Only "Custom" attributes are reset; attribute is
                // expected to be non-null here.
                if ("Custom".equals(attribute.getType()) && vgAttribute != null) {
                    if ("check".equals(tagType)) {
                        int checkChildCount = vgAttribute.getChildCount();
                        for (int checkIndex = 0; checkIndex < checkChildCount; checkIndex++) {
                            CheckBox checkBox = (CheckBox) vgAttribute.getChildAt(checkIndex);
                            if (checkBox != null) {
                                checkBox.setChecked(false);
                                checkBox.setVisibility(View.GONE);
                            }
                        }
                    } else if ("radio".equals(tagType)) {
                        RadioGroup radioGroup = (RadioGroup) vgAttribute;
                        int radioChildCount = radioGroup.getChildCount();
                        for (int radioIndex = 0; radioIndex < radioChildCount; radioIndex++) {
                            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(radioIndex);
                            if (radioButton != null) {
                                radioButton.setChecked(false);
                                radioButton.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        TextView value = (TextView) vgAttribute.findViewById(R.id.tv_value);
                        ImageView removeIcon = (ImageView) vgAttribute.findViewById(R.id.iv_remove);
                        if (value != null && removeIcon != null) {
                            vgAttribute.setTag(null);
                            value.setText("");
                            value.setTag(null);
                            removeIcon.setImageResource(R.drawable.ic_action_next_item);
                        }
                    }
                }
                JSONArray attrCondition = attribute_Json.optJSONArray("criteria");
                if(isTableAttribute && rowId != null) {
                    // Mutates the parsed copy, which is the same array stored under the row key
                    // below.
                    attrCondition = tableAttributeCriteria(attrCondition, rowId);
                    //This is for attributes which is inside table attribute.
                    //Storing the attribute with row id in JSON array object.
                    attrIdToValueCriteriaArray.put(attribute.getAttributeId()+"~"+rowId, attrCondition);
                } else {
                    attrIdToValueCriteriaArray.put(attribute.getAttributeId(), attrCondition);
                }
                // Assumes "criteria" is present on a conditional attribute; a missing array throws
                // a NullPointerException here, as does a missing "groups" or "drivingAttribute"
                // further down.
                int attrConditionLength = attrCondition.length();

                JSONObject condition_Json;
                JSONObject driving_Json;
                String drivingAttrId;
                JSONObject groupJson;
                JSONArray groupArray;
                boolean isQualifiedAttr;

                for (int i = 0; i < attrConditionLength; i++) {

                    JSONObject attrConditionJson = attrCondition.optJSONObject(i);
                    groupArray = attrConditionJson.optJSONArray("groups");
                    int groupArrayLength = groupArray.length();

                    for (int g = 0; g < groupArrayLength; g++) {
                        groupJson = groupArray.optJSONObject(g);
                        condition_Json = groupJson.optJSONObject("condition");

                        if (condition_Json != null) {
                            driving_Json = condition_Json.optJSONObject("drivingAttribute");
                            drivingAttrId = driving_Json.optString("id");

                            JSONArray qualifiedAttributes = new JSONArray();
                            // The existing list is taken out and put back under the same key, so
                            // the map never holds two entries for one driving attribute.
                            if (drivingAttrIdToValueAttrId.containsKey(drivingAttrId)) {
                                qualifiedAttributes = drivingAttrIdToValueAttrId.get(drivingAttrId);

                                // To overcome duplication first remove the existing values
                                drivingAttrIdToValueAttrId.remove(drivingAttrId);
                            }

                            isQualifiedAttr = true;
                            // Scans the whole list so an attribute already depending on this
                            // driving attribute is not added twice when setValueData runs again
                            // for it.
                            for (int q = 0; q < qualifiedAttributes.length(); q++) {
                                if (qualifiedAttributes.optString(q).equals(attributeId)) {
                                    isQualifiedAttr = false;
                                }
                            }

                            if (isQualifiedAttr) {
                                qualifiedAttributes.put(attributeId);
                            }
                            // Always put back, even when unchanged, because the entry was removed
                            // above.
                            drivingAttrIdToValueAttrId.put(drivingAttrId, qualifiedAttributes);
                        }
                    }
                }
            }
        }

    }

    /**
     * Generating criteria specifically for table attribute.
     * @param attCriteria attribute criteria.
     * @param currentTableRowID table row id.
     * */
    private JSONArray tableAttributeCriteria(JSONArray attCriteria, String currentTableRowID) {
        if (attCriteria != null) {
            for (int i = 0; i < attCriteria.length(); i++) {
                try {
                    JSONObject condition = attCriteria.optJSONObject(i);
                    // These opt calls read values without using them, so they have no effect on
                    // the result.
                    condition.optBoolean("joinCondition", false);
                    // getJSONArray throws when "groups" is missing; the catch then skips only this
                    // criteria entry, and the loop goes on with the next one.
                    JSONArray groups = condition.getJSONArray("groups");
                    for (int j = 0; j < groups.length(); j++) {
                        JSONObject group = groups.optJSONObject(j);
                        group.optBoolean("joinCondition", false);
                        JSONObject groupCondition = group.optJSONObject("condition");
                        if (groupCondition != null) {
                            groupCondition.optJSONArray("selectedDrivingValues");
                            groupCondition.optJSONArray("selectedAttrDrivingValues");
                            JSONObject drivingAttribute = groupCondition.optJSONObject("drivingAttribute");
                            String drivingAttrId = drivingAttribute.optString("id");
                            if (drivingAttrId != null) {
                                Attribute attr = attrIdToAttribute.get(drivingAttrId);
                                // Only driving attributes that are table attributes, or that are
                                // not in attrIdToAttribute at all, get the row suffix; other
                                // driving attributes keep their plain id.
                                if(attr == null || "true".equals(attr.getIsTableAttribute())) {
                                    // Rewrites the driving id in place to "<base id>~<current row
                                    // id>" so a condition inside a table row watches the field in
                                    // its own row. Example: "qty~row7" with row id "row9" becomes
                                    // "qty~row9". Ids with no attribute entry are rewritten too.
                                    drivingAttribute.put("id", drivingAttrId.split("~")[0]+"~"+currentTableRowID);
                                }
                            }
                        }
                    }
                } catch (JSONException ex) {
                    Log.d("LayoutGeneration", "tableAttributeCriteria" + ex.getMessage());
                }
            }
        }
        // Returns the same array it was given, now edited in place; null input comes back as null.
        return attCriteria;
    }

    /**
     * Creating time sheet table attribute row .
     *
     * @param context             application context
     * @param vgPageContainer     Page container
     * @param vgTimeSheet         Table attribute main view
     * @param attribute           Table attribute section view
     * @param indexAttributeValue Table attribute tag name
     * @param attributeType       Type of page
     * @return Returns the table attribute view
     */
    private View renderTimeSheetTableAttribute(final Context context, ViewGroup vgPageContainer,
                                               LinearLayout vgTimeSheet, View attribute,
                                               final String indexAttributeValue, String attributeType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout timeSheetsTotalView = (LinearLayout) inflater.inflate(R.layout.time_sheet_total_view,
                null);
        final EditText totalView = (EditText) timeSheetsTotalView.findViewById(R.id.et_total);
        // Find start date field for passing the start date to add new task
        final LinearLayout startDateField = (LinearLayout) vgPageContainer
                .findViewWithTag("startDate~container");
        // Find end date field for passing the end date to add new task
        final LinearLayout endDateField = (LinearLayout) vgPageContainer
                .findViewWithTag("endDate~container");
        // Find customer field for passing the customer id to add new task
        final ViewGroup vgCustomer = (ViewGroup) vgPageContainer
                .findViewWithTag("customerName~container");

        if (attribute != null && !"AdvancedSearch".equals(attributeType)) {

            ImageView addTaskHour = (ImageView) attribute.findViewById(R.id.section_edit);
            addTaskHour.setImageResource(R.drawable.ic_action_new);
            addTaskHour.setVisibility(View.VISIBLE);

            if ("from_project".equals(createTagName) || "from_another_timesheet".equals(createTagName)) {
                String isMultiProject = "N";
                if ("Create".equals(attributeType)) {
                    if ("from_another_timesheet".equals(createTagName)) {
                        isMultiProject = timeSheetHelper.getIsEditMultiProject();
                    } else {
                        isMultiProject = timeSheetHelper.getIsCreateMultiProject();
                    }

                } else if ("Edit".equals(attributeType)) {
                    isMultiProject = timeSheetHelper.getIsEditMultiProject();
                }
                // For single-project time sheets that are tied to a project, the add icon is
                // hidden unless the helper allows creating.
                if ("N".equals(isMultiProject) && !"noProject".equals(commonUtil.isFromProject(indexObject))) {
                    if("N".equals(timeSheetHelper.getIsAllowCreate())) {
                        addTaskHour.setVisibility(View.GONE);
                    }
                }
            }

            ImageView searchTaskHour = (ImageView) attribute.findViewById(R.id.section_search);
            searchTaskHour.setImageResource(R.drawable.ic_action_search);
            // Search is never offered for time sheet rows, only add.
            searchTaskHour.setVisibility(View.GONE);
            addTaskHour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadTasksHoursView taskHourView = new LoadTasksHoursView();
                    String startDate = null;

                    if (startDateField != null) {
                        TextView startView = (TextView) startDateField
                                .findViewById(R.id.tv_value);
                        if (startView != null) {
                            startDate = startView.getText().toString().trim();
                        }
                    }

                    String endDate = null;
                    if (endDateField != null) {
                        TextView endView = (TextView) endDateField
                                .findViewById(R.id.tv_value);
                        if (endView != null) {
                            endDate = endView.getText().toString().trim();
                        }
                    }
                    String projectId = "";
                    if (vgCustomer != null) {
                        TextView customerView = (TextView) vgCustomer.findViewById(R.id.tv_value);
                        if (customerView != null) {
                            Object customerObject = customerView.getTag();
                            if (customerObject instanceof DropDown) {
                                DropDown drpCustomer = (DropDown) customerObject;
                                projectId = drpCustomer.getId();
                            }
                        }
                    }
                    String timeSheetsDateFormat = defaultConstants.getUserData().getDateFormat();
                    // The period list built from the current start and end dates is kept on the
                    // total view so the task hour screen can read it; either date may be null when
                    // its field is missing.
                    totalView.setTag(commonUtil.formPeriodsArray(startDate, endDate, timeSheetsDateFormat));
                    if ("from_another_timesheet".equals(indexAttributeValue)) {
                        // Copying from another time sheet that has a project opens the task screen
                        // in project mode.
                        if (!"noProject".equals(commonUtil.isFromProject(timeSheetHelper.getIndexObject()))) {
                            taskHourView.initTaskHour(LayoutGeneration.this, timeSheetsTotalView, "Add", "from_project", vgPageContainer);
                        } else {
                            taskHourView.initTaskHour(LayoutGeneration.this, timeSheetsTotalView, "Add", indexAttributeValue, vgPageContainer);
                        }

                    } else {
                        taskHourView.initTaskHour(LayoutGeneration.this, timeSheetsTotalView, "Add", indexAttributeValue, vgPageContainer);
                    }
                    // A random suffix gives each new row its own id, which also keys its
                    // row-specific criteria.
                    String timeSheetsRowId = "velviza_table_attribute_row" + commonUtil.getRandomNumber();

                    Bundle args = new Bundle();
                    args.putString("startDate", startDate);
                    args.putString("endDate", endDate);
                    args.putString("rowId", timeSheetsRowId);

                    // Customer id is sent only when a DropDown was selected in the customer field.
                    if (!"".equals(projectId)) {
                        args.putString("customerId", projectId);
                    }
                    if ("from_project".equals(createTagName) || "from_another_timesheet".equals(createTagName)) {
                        // Here optionIsFrom decides the page type, while the visibility check
                        // above uses attributeType; the two can differ.
                        if ("Create".equals(optionIsFrom)) {
                            if ("from_another_timesheet".equals(createTagName)) {
                                String isMultiProject = timeSheetHelper.getIsEditMultiProject();
                                if (!"noProject".equals(commonUtil.isFromProject(timeSheetHelper.getIndexObject()))) {
                                    args.putString("isMultiProject", isMultiProject);
                                }
                            } else {
                                args.putString("isMultiProject", timeSheetHelper.getIsCreateMultiProject());
                            }
                        } else if ("Edit".equals(optionIsFrom)) {
                            args.putString("isMultiProject", timeSheetHelper.getIsEditMultiProject());
                        }
                    }
                    taskHourView.setArguments(args);
                    // Assumes the context is the home page activity; any other context throws
                    // ClassCastException on click.
                    VelvizaHomePage activity = (VelvizaHomePage) context;
                    AppCommonUtil.hideSoftKeyboard(context, v);
                    activity.switchFragment(taskHourView, "addNewTaskHour");
                }
            });

            timeSheetsTotalView.setTag("task_hour_view");
            vgTimeSheet.addView(timeSheetsTotalView);

            if ("emptyRow".equals(indexAttributeValue)) {
                // For "emptyRow" the total view just added is removed again, so nothing is shown.
                vgTimeSheet.removeAllViews();
            }
            //Get the selected time sheet from the index page in edit and When we do from another time sheet
            if ("Edit".equals(attributeType) || "from_another_timesheet".equals(indexAttributeValue)) {
                // Fills the rows from the helper's index object when editing or when copying from
                // another time sheet.
                populateTimeSheetRow(null, timeSheetsTotalView, context, "populate", timeSheetHelper.getIndexObject());
            }

        }

        // Always returns null; the rows are added to vgTimeSheet instead.
        return null;
    }


    private void populateTimeSheetRow(final String data, final ViewGroup vgPageContainer, final Context context, final String action, JSONObject data1) {
        LinearLayout timeSheetTable = vgPageContainer.findViewById(R.id.ll_task_container);
        LinearLayout startDateContainer;
        LinearLayout endDateContainer;
        double totalHours = 0;
        EditText total = vgPageContainer.findViewById(R.id.et_total);
        try {
            if ("select".equals(action)) {
                JSONObject dataObject = new JSONObject(data);
                String isFrom = dataObject.optString("isFrom", "Add");
                String rowId = dataObject.optString("rowId");
                View taskHourRow;
                if (isFrom != null && "Add".equals(isFrom)) {
                    taskHourRow = LayoutInflater.from(context).inflate(R.layout.time_sheet_task_row, null);
                    // The row tag is the row id plus "~container"; removeTimeSheetRow and the
                    // "Edit" branch below find the row again by rebuilding this exact string from
                    // the delete icon's tag.
                    taskHourRow.setTag(rowId + "~" + "container");
                    timeSheetTable.addView(taskHourRow);
                } else {
                    // When the row is edited rather than added, the existing row is looked up by
                    // the same "rowId~container" tag, so the id passed back in the data must match
                    // the one stored on the delete icon.
                    taskHourRow = timeSheetTable.findViewWithTag(rowId + "~" + "container");
                }

                TextView taskName = taskHourRow.findViewById(R.id.tv_task_name);
				TextView projectName = taskHourRow.findViewById(R.id.tv_project);
                TextView subTotal = taskHourRow.findViewById(R.id.tv_sub_total);
                ImageView deleteAction = taskHourRow.findViewById(R.id.iv_remove);
                LinearLayout taskContainer = taskHourRow.findViewById(R.id.task_container);
				// Hides row deletion for timesheets created from a project when multiple projects
				// are not allowed at creation and deletion is switched off.
				if("from_project".equals(createTagName)){
					if("N".equals(timeSheetHelper.getIsCreateMultiProject())){
                        if("N".equals(timeSheetHelper.getIsAllowDelete())){
                            deleteAction.setVisibility(View.GONE);
                        }
					}
				}
                String selectTaskName = dataObject.optString("taskName") ;
                String selectSubTotal = dataObject.optString("subtotal");
                JSONObject taskObject = dataObject.optJSONObject("taskObject");
				// The project name is shown only when the task carries a non-empty project id;
				// otherwise the project label keeps its layout visibility.
				String selectProjectId = taskObject.optString("projectId");
				String selectProjectName = taskObject.optString("projectName");
				if(selectProjectId!=null && !"".equals(selectProjectId)){
					projectName.setText(selectProjectName);
                    projectName.setVisibility(View.VISIBLE);
				}
                taskName.setText(selectTaskName);
                subTotal.setText(selectSubTotal);
                // The delete icon carries only the row id; removeTimeSheetRow appends "~container"
                // to it to find the whole row.
                deleteAction.setTag(rowId);
                // The full row JSON is kept on the task container so a tap can pass it unchanged
                // to the task hours screen as its "data" argument.
                taskContainer.setTag(data);
                double total1 = 0;
                // The grand total is recomputed from every row's displayed subtotal rather than
                // adjusted by a difference, so an edited row's old value is never counted twice.
                // For example, rows showing 8.00 and 4.50 give 12.50.
                for (int i = 0; i < timeSheetTable.getChildCount(); i++) {
                    // Each child of the task table is assumed to be an inflated
                    // time_sheet_task_row whose root is a LinearLayout; any other child would fail
                    // this cast.
                    LinearLayout viewGroup = (LinearLayout) timeSheetTable.getChildAt(i);
                    TextView subTotalTV = viewGroup.findViewById(R.id.tv_sub_total);
                    total1 = total1 + AppUtil.parseDouble(subTotalTV.getText().toString());
                }
                if(total!=null){
                    total.setText(String.format(Locale.US,"%.2f",total1));
                }
                taskContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeSheetRowPopulation(view, vgPageContainer);
                    }
                });
                deleteAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeTimeSheetRow(view, timeSheetTable, vgPageContainer);
                    }
                });
            } else if ("populate".equals(action)) {
                // "populate" builds rows from a saved timesheet; with no data object nothing is
                // drawn and the total is left as it was.
                if (data1 != null) {
                    JSONArray taskHoursArray = data1.optJSONArray("taskWorkLogList");
                    JSONArray taskHoursStringArray = data1.optJSONArray("taskHoursList");
                    JSONArray tasksArray = data1.optJSONArray("taskList");
                    String startDate = data1.optString("startDate");
                    String endDate = data1.optString("endDate");
                    String dateFormat = defaultConstants.getUserData().getDateFormat();
                    // The total field's tag holds the period array built from the start and end
                    // dates in the user's date format, so other code can read the period from the
                    // total view.
                    total.setTag(commonUtil.formPeriodsArray(startDate, endDate, dateFormat));
                    List<String> days = new ArrayList<>();
                    // The day labels use the "EEE dd MMM" pattern, so each one begins with the
                    // three-letter weekday name.
                    days = commonUtil.getDateList(days, startDate, endDate, defaultConstants.getUserData().getDateFormat(), "EEE dd MMM");
                    if (tasksArray != null && tasksArray.length() > 0) {
                        for (int i = 0; i < tasksArray.length(); i++) {
                            // Create new Task Hour row.
                            View taskHourRow = LayoutInflater.from(context).inflate(R.layout.time_sheet_task_row, null);
                            // A fresh id is made per row so that tags for the row, its delete icon
                            // and its JSON stay distinct within the table.
                            String randomNum = "velviza_table_attribute_row" + commonUtil.getRandomNumber();
                            LinearLayout taskContainer = taskHourRow.findViewById(R.id.task_container);
                            TextView taskName = taskHourRow.findViewById(R.id.tv_task_name);
							TextView projectName = taskHourRow.findViewById(R.id.tv_project);
                            TextView subTotal = taskHourRow.findViewById(R.id.tv_sub_total);
                            ImageView deleteAction = taskHourRow.findViewById(R.id.iv_remove);
                            // Deletion is hidden only for project or copied timesheets that do not
                            // allow multiple projects on edit, are not marked "noProject", and
                            // have deletion switched off.
                            if ("from_project".equals(createTagName) || "from_another_timesheet".equals(createTagName)) {
                                if ("N".equals(timeSheetHelper.getIsEditMultiProject())) {
                                    if(!"noProject".equals(commonUtil.isFromProject(data1))){
                                        if("N".equals(timeSheetHelper.getIsAllowDelete())){
                                            deleteAction.setVisibility(View.GONE);
                                        }
									}
                                }
                            }

                            JSONObject taskHrObj;
                            JSONObject taskHoursObject;
                            taskHrObj = tasksArray.optJSONObject(i);
                            JSONObject rowData = new JSONObject();
                            taskHoursObject = new JSONObject();
                            String taskHourStr;
                            // Without a saved hours array, hours come from each task's own work
                            // log: per-day entries are normalised to new entries with an empty
                            // description and work log id "0", and their durations are joined with
                            // commas in day order.
                            if (taskHoursArray == null || taskHoursArray.length() <= 0) {
                                JSONArray workLogArray = taskHrObj.optJSONArray("workLogData");
                                workLogArray = commonUtil.formWorkLogArray(workLogArray, days);
                                StringBuilder taskHoursStr = new StringBuilder();
                                // A trailing comma is never added, so three days of 2, 0 and 3
                                // hours give "2,0,3".
                                for (int j = 0; j < workLogArray.length(); j++) {
                                    JSONObject jsonObject = workLogArray.optJSONObject(j);
                                    jsonObject.remove("date");
                                    jsonObject.put("description", "");
                                    jsonObject.put("workLogId", "0");
                                    taskHoursStr.append(jsonObject.optString("durations"));
                                    if (j != workLogArray.length() - 1) {
                                        taskHoursStr.append(",");
                                    }
                                }
                                taskHourStr = taskHoursStr.toString();
                                taskHoursObject.put("taskHoursList", taskHourStr);
                                taskHoursObject.put("taskWorkLogList", workLogArray);
                            } else {
                                // With saved hours, the work log array and the hours string are
                                // taken at the same index as the task, so all three arrays must be
                                // in the same order and of the same length.
                                JSONArray workLogArray = taskHoursArray.optJSONArray(i);
                                taskHourStr = taskHoursStringArray.optString(i);
                                taskHoursObject.put("taskHoursList", taskHourStr);
                                taskHoursObject.put("taskWorkLogList", workLogArray);
                            }
                            String taskNameText = taskHrObj.optString("taskName") ;
                            String taskIdValue = taskHrObj.optString("taskId");
                            JSONObject taskObject = new JSONObject();
                            taskObject.put("taskName", taskNameText);
                            taskObject.put("taskId", taskIdValue);
							if("from_project".equals(createTagName)||"from_another_timesheet".equals(createTagName)) {
								if("N".equals(timeSheetHelper.getIsEditMultiProject())) {
									// For a single-project timesheet the project belongs to the
									// whole timesheet, so it is stored on the row data instead of
									// on each task and no project label is shown.
									if("singleProject".equals(commonUtil.isFromProject(data1))){
                                        String projectNameValue = data1.optString("projectName");
                                        String projectIdValue = data1.optString("projectId");
                                        rowData.put("projectName",projectNameValue);
                                        rowData.put("projectId",projectIdValue);
									}
                                }else{
                                    // When multiple projects are allowed, each task carries its
                                    // own project, which is copied into the task object and shown
                                    // on the row when its id is not empty.
                                    String projectNameValue =taskHrObj.optString("projectName");
                                    String projectIdValue = taskHrObj.optString("projectId");
                                    taskObject.put("projectName", projectNameValue);
                                    taskObject.put("projectId", projectIdValue);
                                    if(projectIdValue!=null && !"".equals(projectIdValue)){
                                        projectName.setText(projectNameValue);
                                        projectName.setVisibility(View.VISIBLE);
                                    }
								}
							}
							String subTotalText;

                            subTotalText = commonUtil.calculateSubTotal(taskHourStr);

                            rowData.put("taskObject", taskObject);
                            rowData.put("hoursObject", taskHoursObject);
                            rowData.put("rowId", randomNum);
                            rowData.put("taskName", taskNameText);
                            rowData.put("subtotal", subTotalText);
                            // Marks the row as built from saved data; rows built by the other
                            // actions leave this key out.
                            rowData.put("type", "populate");

                            taskName.setText(taskNameText);
                            subTotal.setText(subTotalText);
                            deleteAction.setTag(randomNum);
                            taskHourRow.setTag(randomNum + "~" + "container");
                            taskContainer.setTag(rowData.toString());
                            timeSheetTable.addView(taskHourRow);
                            taskContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    timeSheetRowPopulation(view, vgPageContainer);
                                }
                            });
                            deleteAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    removeTimeSheetRow(view, timeSheetTable, vgPageContainer);
                                }
                            });
                        }
                    }
                    // set total hours.
                    totalHours = Double.parseDouble(data1.optString("totalHours"));
                    total.setText(String.format(Locale.US,"%.2f",totalHours));
                    return;
                }
            } else if ("template".equals(action)) {
                // "template" rebuilds the whole table from a task list, so existing rows are
                // cleared first and the period is read from the start and end date fields on the
                // page.
                startDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("startDate~container");
                endDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("endDate~container");
                String startDate = null, endDate = null;
                List<String> periodDates = new ArrayList<>();
                JSONArray tasks = new JSONArray(data);
                timeSheetTable.removeAllViews();
                if (startDateContainer != null) {
                    TextView startDateTextView = startDateContainer.findViewById(R.id.tv_value);
                    if (startDateTextView != null) {
                        startDate = startDateTextView.getText().toString().trim();
                    }
                }
                if (endDateContainer != null) {
                    TextView startDateTextView = endDateContainer.findViewById(R.id.tv_value);
                    if (startDateTextView != null) {
                        endDate = startDateTextView.getText().toString().trim();
                    }
                }
                AppCommonUtil commonUtil = new AppCommonUtil(context);
                periodDates = commonUtil.getDateList(periodDates, startDate, endDate, defaultConstants.getUserData().getDateFormat(), "EEE dd MMM");
                if (tasks.length() > 0) {
                    for (int i = 0; i < tasks.length(); i++) {
                        View taskHourRow = LayoutInflater.from(context).inflate(R.layout.time_sheet_task_row, null);
                        String randomNum = "velviza_table_attribute_row" + commonUtil.getRandomNumber();
                        LinearLayout taskContainer = taskHourRow.findViewById(R.id.task_container);
                        TextView taskName = taskHourRow.findViewById(R.id.tv_task_name);
                        TextView subTotal = taskHourRow.findViewById(R.id.tv_sub_total);
                        ImageView deleteAction = taskHourRow.findViewById(R.id.iv_remove);
                        JSONObject rowData = new JSONObject();
                        JSONObject taskData = tasks.optJSONObject(i);
                        JSONObject hoursObject = formHoursObject(periodDates, taskData);
						// Template tasks have a name but no task id, so the task id is stored as
						// null.
						String taskNameValue = taskData.optString("name");
						String taskIdValue = null;
                        JSONObject taskObject = new JSONObject();
                        taskObject.put("taskName", taskNameValue);
                        taskObject.put("taskId", taskIdValue);
						String subTotalValue;
                            subTotalValue = commonUtil.calculateSubTotal(hoursObject.optString("taskHoursList"));
                        rowData.put("taskObject", taskObject);
                        rowData.put("hoursObject", hoursObject);
                        rowData.put("rowId", randomNum);
                        rowData.put("taskName", taskNameValue);
                        rowData.put("subtotal", subTotalValue);
                        // The running total is the sum of the row subtotals; each subtotal must
                        // parse as a number or Double.parseDouble throws.
                        totalHours = totalHours + Double.parseDouble(subTotalValue);
                        taskName.setText(taskNameValue);
                        subTotal.setText(subTotalValue);
                        deleteAction.setTag(randomNum);
                        taskHourRow.setTag(randomNum + "~container");
                        taskContainer.setTag(rowData.toString());
                        timeSheetTable.addView(taskHourRow);
                        taskContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                timeSheetRowPopulation(view, vgPageContainer);
                            }
                        });
                        deleteAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                removeTimeSheetRow(view, timeSheetTable, vgPageContainer);
                            }
                        });
                    }
                }
                // The total and its period tag are set even when the task list is empty, which
                // shows 0.00.
                total.setText(String.format(Locale.US,"%.2f",totalHours));
                total.setTag(commonUtil.formPeriodsArray(startDate, endDate, defaultConstants.getUserData().getDateFormat()));
            }else if("project".equals(action)){
                // "project" works like "template" but reads task, project and hour fields from
                // each task object and keeps the project on the row data.
                startDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("startDate~container");
                endDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("endDate~container");
                String startDate = null, endDate = null;
                List<String> periodDates = new ArrayList<>();
                JSONArray tasks = new JSONArray(data);
                timeSheetTable.removeAllViews();
                if (startDateContainer != null) {
                    TextView startDateTextView = startDateContainer.findViewById(R.id.tv_value);
                    if (startDateTextView != null) {
                        startDate = startDateTextView.getText().toString().trim();
                    }
                }
                if (endDateContainer != null) {
                    TextView startDateTextView = endDateContainer.findViewById(R.id.tv_value);
                    if (startDateTextView != null) {
                        endDate = startDateTextView.getText().toString().trim();
                    }
                }
                AppCommonUtil commonUtil = new AppCommonUtil(context);
                periodDates = commonUtil.getDateList(periodDates, startDate, endDate, defaultConstants.getUserData().getDateFormat(), "EEE dd MMM");
                if (tasks.length() > 0) {
                    for (int i = 0; i < tasks.length(); i++) {
                        View taskHourRow = LayoutInflater.from(context).inflate(R.layout.time_sheet_task_row, null);
                        String randomNum = "velviza_table_attribute_row" + commonUtil.getRandomNumber();
                        LinearLayout taskContainer = taskHourRow.findViewById(R.id.task_container);
                        TextView taskName = taskHourRow.findViewById(R.id.tv_task_name);
                        TextView subTotal = taskHourRow.findViewById(R.id.tv_sub_total);
                        ImageView deleteAction = taskHourRow.findViewById(R.id.iv_remove);
                        // Same rule as for a newly selected row: deletion is hidden for project
                        // timesheets without multiple projects at creation when deletion is
                        // switched off.
                        if ("from_project".equals(createTagName)) {
                            if ("N".equals(timeSheetHelper.getIsCreateMultiProject())) {
                                if("N".equals(timeSheetHelper.getIsAllowDelete())){
                                    deleteAction.setVisibility(View.GONE);
                                }
                            }
                        }
                        JSONObject rowData = new JSONObject();
                        JSONObject hoursObject;
                        JSONObject taskData = tasks.optJSONObject(i);
                        hoursObject = formHoursObject(periodDates, taskData.optString("taskHours"));
						String taskNameValue = taskData.optString("taskName");
						String taskIdValue = taskData.optString("taskId");
                        String projectNameValue = taskData.optString("projectName");
						String projectIdValue = taskData.optString("projectId");
                        JSONObject taskObject = new JSONObject();
                        taskObject.put("taskName", taskNameValue);
                        taskObject.put("taskId", taskIdValue);
                        String subTotalValue;
                        subTotalValue = commonUtil.calculateSubTotal(hoursObject.optString("taskHoursList"));
                        rowData.put("taskObject", taskObject);
                        rowData.put("hoursObject", hoursObject);
                        rowData.put("rowId", randomNum);
                        rowData.put("taskName", taskNameValue);
                        rowData.put("subtotal", subTotalValue);
                        rowData.put("projectName", projectNameValue);
                        rowData.put("projectId", projectIdValue);
                        totalHours = totalHours + Double.parseDouble(subTotalValue);
                        taskName.setText(taskNameValue);
                        subTotal.setText(subTotalValue);
                        deleteAction.setTag(randomNum);
                        taskHourRow.setTag(randomNum + "~container");
                        taskContainer.setTag(rowData.toString());
                        timeSheetTable.addView(taskHourRow);
                        taskContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                timeSheetRowPopulation(view, vgPageContainer);
                            }
                        });
                        deleteAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                removeTimeSheetRow(view, timeSheetTable, vgPageContainer);
                            }
                        });
                    }
                }
                total.setText(String.format(Locale.US,"%.2f",totalHours));
                total.setTag(commonUtil.formPeriodsArray(startDate, endDate, defaultConstants.getUserData().getDateFormat()));
            }
        } catch (JSONException e) {
            Log.d("LayoutGeneration::", "populateTimeSheetRow: " + e.getMessage());
        }
    }

    private void removeTimeSheetRow(View view, LinearLayout timeSheetTable, ViewGroup
            vgPageContainer) {
        // The delete icon's tag is the row id; adding "~container" gives the tag of the row to
        // remove.
        LinearLayout taskContainer = timeSheetTable.findViewWithTag(view.getTag() + "~" + "container");
        TextView subTotal = taskContainer.findViewById(R.id.tv_sub_total);
        EditText total = vgPageContainer.findViewById(R.id.et_total);
        // The row's subtotal is subtracted from the current total before the row is removed; both
        // texts must parse as floats, and the result is written with the same dot-decimal
        // two-decimal format as the other totals.
        total.setText(String.format(Locale.US,"%.2f",Float.parseFloat(total.getText().toString()) - Float.parseFloat(subTotal.getText().toString())));
        timeSheetTable.removeView(taskContainer);
    }

    private void timeSheetRowPopulation(View view, ViewGroup vgPageContainer) {
        ImageView deleteAction = view.findViewById(R.id.iv_remove);
        LoadTasksHoursView loadTaskHoursView = new LoadTasksHoursView();
        String startDate = null, endDate = null;
        LinearLayout startDateContainer;
        startDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("startDate~container");
        if (startDateContainer != null) {
            TextView startDateTextView = startDateContainer.findViewById(R.id.tv_value);
            if (startDateTextView != null) {
                startDate = startDateTextView.getText().toString().trim();
            }
        }
        LinearLayout endDateContainer;
        endDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("endDate~container");
        if (endDateContainer != null) {
            TextView endDateTextView = endDateContainer.findViewById(R.id.tv_value);
            if (endDateTextView != null) {
                endDate = endDateTextView.getText().toString().trim();
            }
        }
        ViewGroup customerNameContainer = (ViewGroup) ObjectCreate.pageContainer.findViewWithTag("customerName~container");
        String customerId = "";
        if (customerNameContainer != null) {
            TextView customerName = customerNameContainer.findViewById(R.id.tv_value);
            if (customerName != null) {
                try {
                    // A missing or wrongly typed customer tag is ignored and leaves the customer
                    // id empty, so no customer id is passed on.
                    DropDown customerDropDown = (DropDown) customerName.getTag();
                    customerId = customerDropDown.getId();
                } catch (Exception e) {

                }
            }
        }
        // For copied timesheets the task hours screen is set up further down with a source value
        // that depends on the project settings.
        if(!"from_another_timesheet".equals(createTagName)){
            loadTaskHoursView.initTaskHour(this, vgPageContainer,"Edit",createTagName,ObjectCreate.pageContainer);
        }
        Bundle b = new Bundle();
        b.putString("startDate", startDate);
        b.putString("endDate", endDate);
        // The row id and row JSON are read from the tags set when the row was built, so a tapped
        // container without them would fail here.
        b.putString("rowId", deleteAction.getTag().toString());
        b.putString("data", view.getTag().toString());
		if(!"".equals(customerId)){
			b.putString("customerId",customerId);
		}
		if("from_project".equals(createTagName)){
			String isMultiProject = "N";
			// Whether multiple projects are allowed depends on whether the form is creating or
			// editing; any other value keeps "N".
			if("Create".equals(optionIsFrom)){
				isMultiProject = timeSheetHelper.getIsCreateMultiProject();
			}else if("Edit".equals(optionIsFrom)){
				isMultiProject = timeSheetHelper.getIsEditMultiProject();
			}
			b.putString("isMultiProject",isMultiProject);
		}else if("from_another_timesheet".equals(createTagName)){
		    String multiProject = timeSheetHelper.getIsEditMultiProject();
		    String fromValue = "from_another_timesheet";
		    // A copied timesheet is treated as a project timesheet only if it allows multiple
		    // projects on edit, or is a single-project timesheet; otherwise it keeps its own
		    // source value and no multi-project flag is passed.
		    if("N".equals(multiProject)){
		        String fromProject = commonUtil.isFromProject(timeSheetHelper.getIndexObject());
		        if("singleProject".equals(fromProject)){
		            fromValue = "from_project";
                    b.putString("isMultiProject", multiProject);
                }

            }else{
                fromValue = "from_project";
                b.putString("isMultiProject", multiProject);
            }
            loadTaskHoursView.initTaskHour(this, vgPageContainer,"Edit",fromValue,ObjectCreate.pageContainer);
        }
        loadTaskHoursView.setArguments(b);
        // The context is cast to VelvizaHomePage to switch fragments, so this class only works
        // when created with that activity.
        VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
		AppCommonUtil.hideSoftKeyboard(context, view);
        velvizaHomePage.switchFragment(loadTaskHoursView, "populateTask");
    }

    /**
     * Builds one work log entry per period day from the task's values keyed by three-letter
     * weekday names, and a comma-joined hours string in the same order. For example, with Mon 4
     * and Tue 2 over those two days the string is "4,2".
     */
    private JSONObject formHoursObject(List<String> periodDates, JSONObject taskData) {
        JSONObject hourObject = new JSONObject();
        JSONArray hoursArray = new JSONArray();
        StringBuilder durations = new StringBuilder();
        JSONObject trackHoursObj;
        try {
            for (int i = 0; i < periodDates.size(); i++) {
                // Each period label is in "EEE dd MMM" form, so its first three characters are the
                // weekday key; a shorter label would throw.
                String dayName = periodDates.get(i).substring(0, 3);
                // A weekday missing from the task data gives an empty duration, which still keeps
                // its place between the commas.
                durations.append(taskData.optString(dayName));
                trackHoursObj = new JSONObject();
                trackHoursObj.put("durations", taskData.optString(dayName));
                trackHoursObj.put("workLogId", "0");
                trackHoursObj.put("description", "");
                hoursArray.put(trackHoursObj);
                if (i != periodDates.size() - 1) {
                    durations.append(",");
                }
            }
            hourObject.put("taskHoursList", durations.toString());
            hourObject.put("taskWorkLogList", hoursArray);
        } catch (JSONException e) {
            Log.d("LoadTasksHoursView", "retrieveDateAndHours: "+e.getMessage());
        }

        return hourObject;
    }


	/**
	 * This method is used set the all the values to the Timesheet details and
	 * populate all the values with the projects to timesheet form.   
	 * @param projectDetails Contains the project details as the JSONString format.
	 */
	public void populateProjectDetails(String projectDetails){
		try{
			JSONObject projObject = new JSONObject(projectDetails);
			String projectId = projObject.optString("id");
			String projectName = projObject.optString("name");
			String approverId = projObject.optString("timesheetApprovalObjectId");
			String approverRefId = projObject.optString("timesheetApprovalObjectRefId");
			String approverRefValue = projObject.optString("timesheetApprovalObjectRefName");
			String customerName = projObject.optString("customerName");
			String customerId = projObject.optString("customerId");
			ViewGroup viewContainer = (ViewGroup) ObjectCreate.pageContainer
					.findViewWithTag("task_hour_view");
			if (viewContainer != null) {
				LinearLayout layoutContainer = (LinearLayout) viewContainer.findViewById(R.id.ll_task_container);
				if(layoutContainer != null){
					// Clears tasks from any previously chosen project before new tasks are loaded.
					layoutContainer.removeAllViews();
				}
				EditText totalHoursView =	(EditText) viewContainer.findViewById(R.id.et_total);
				if(totalHoursView != null){
					// Resets the total so it does not keep the old project's hours.
					totalHoursView.setText(R.string.default_currency_value);
				}
			}
			ViewGroup projectContainer =	(ViewGroup) ObjectCreate.pageContainer.findViewWithTag("projectName"+"~container");
			if (projectContainer != null) {
				DataPopulation.updateSearchSelectValue(projectContainer,
						projectName, projectId, null);
				ImageView accountRedirect = (ImageView) projectContainer
						.findViewById(R.id.iv_remove);
				accountRedirect
						.setImageResource(R.drawable.ic_action_next_item);
				accountRedirect.setClickable(false);
			}
			ViewGroup approverNameContainer =	(ViewGroup) ObjectCreate.pageContainer.findViewWithTag("approverName"+"~container");
			if(approverNameContainer != null){
				EditText approverNameView = (EditText) approverNameContainer.findViewById(R.id.et_value);
				if(approverNameView != null){
					approverNameView.setText(approverRefValue);
					// The approver tag is set only when both ids are present, as "refId||id".
					if (approverRefId != null && !"".equals(approverRefId)
							&& approverId != null && !"".equals(approverId)) {
						approverNameView.setTag(approverRefId + "||"
								+ approverId);
					}
					approverNameView.setTextColor(Color.BLACK);
				}
			}
			ViewGroup customerContainer =	(ViewGroup) ObjectCreate.pageContainer.findViewWithTag("customerName"+"~container");
			if(customerContainer != null && customerId != null && customerName != null &&
					!"".equals(customerId)&&!"".equals(customerName)){
				DataPopulation.updateSearchSelectValue(customerContainer,
						customerName, customerId, null);
				// When the timesheet is opened from a project, the customer is fixed and cannot be
				// removed or changed.
				if("TimeSheetFromProject".equals(optionIsFrom)){
					ViewGroup customerViewContainer = (ViewGroup) customerContainer.findViewById(R.id.rl_value_container);
					TextView customerNameView = (TextView) customerViewContainer.findViewById(R.id.tv_value);
					ImageView removeCustomerView = (ImageView) customerViewContainer.findViewById(R.id.iv_remove);
					removeCustomerView.setVisibility(View.GONE);
					customerViewContainer.setEnabled(false);
					customerNameView.setEnabled(false);
					removeCustomerView.setEnabled(false);
				}
			}
			String startDateValue = null;
			String endDateValue = null;
			LinearLayout startDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("startDate" + "~" + "container");
			if(startDateContainer != null){
				TextView startDateView = (TextView) startDateContainer.findViewById(R.id.tv_value);
				if(startDateView != null ){
					startDateValue = startDateView.getText().toString().trim();
				}
			}
			LinearLayout endDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("endDate" + "~" + "container");
			if(endDateContainer != null){
				TextView endDateView = (TextView) endDateContainer.findViewById(R.id.tv_value);
				if(endDateView != null){
					endDateValue = endDateView.getText().toString().trim();
				}
			}
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			// The task fetch is limited to the dates on screen; either may be null if its field is
			// absent.
			connectionList.add(new VelvizaNameValuePair("endDate",endDateValue));
			connectionList.add(new VelvizaNameValuePair("startDate",startDateValue));
			connectionList.add(new VelvizaNameValuePair("projectId",projectId));
			// The response is routed back to this object under the key "getTasksByProject".
			commonUtil.executeHttpCall(context,
					"dao/timesheet?a=getAllProjectTasksByStartDateEndDate",
					connectionList, this, "post", "getTasksByProject", false, true);
		}catch(JSONException e){
			Log.d("LoadTasksHoursView","populateProjectDetails: "+e.getMessage());
		}
	}

	/**
	 * This method is used form the JSONObject of tag name and hours.
	 * @param dates List of tag names.
	 * @param hours Hours for that task.
	 * @return JSONObject of tag name and hours.
	 */
	private JSONObject formHoursObject(List<String> dates,String hours){
		// Hours arrive as one comma-separated string aligned by position with dates; missing or
		// empty slots default to "0.00". Example: dates of size 3 with "2,,4" give 2, 0.00, 4.
		String[] taskHours = hours.split(",");
		JSONObject hoursObject = new JSONObject();
		JSONArray hoursArray =  new JSONArray();
		try {
			for(int count=0;count <dates.size();count++){
				JSONObject durationObject = new JSONObject();
				String hourVal =  "0.00";
				try {
				  if (taskHours.length > count ) {
						if(!"".equals(taskHours[count])){
						  hourVal = taskHours[count];
						}
				   }
				} catch (Exception e) {
					Log.d("LayoutGeneration","formHoursObject: "+e.getMessage());
				}
				durationObject.put("durations",hourVal);
				durationObject.put("workLogId","0");
				durationObject.put("description","");
				hoursArray.put(durationObject);
			}
			// The raw comma string is kept alongside the per-day work log list.
			hoursObject.put("taskHoursList", hours);
			hoursObject.put("taskWorkLogList", hoursArray);
		} catch (JSONException e) {
			Log.d("LoadTasksHoursView","retrieveDateAndHours: "+e.getMessage());
		}
		return hoursObject;
	}

	/**
	 * This method is used to set the visibility to conditionally visible sectionas
	 * initially they are hidden, after resolving the criteria they should be visible and vice versa.
	 * @param section Section object representing a section.
	 * @param sectionContainer View representing a section.
	 * @param isFrom is used to identify that from where this call came.
	 * @param visibilityCriteriaData visibility criteria data for the section.
	 */
	private void setSectionVisibilityData(Section section, View sectionContainer, String isFrom, JSONObject visibilityCriteriaData) {

		if (section.isVisible()) {
			if (visibilityCriteriaData != null) {
				String sectionId = section.getId();
				JSONObject currentVisiblityCriteriaObj = null;
				try {
					// Works on a copy parsed from the string form so the caller's criteria object
					// is not shared.
					currentVisiblityCriteriaObj = new JSONObject(visibilityCriteriaData.toString());
				} catch (JSONException e) {
					Log.d("LayoutGeneration", "setSectionVisibilityData" + e.getMessage());
				}

				if (currentVisiblityCriteriaObj != null) {
					boolean isConditional = currentVisiblityCriteriaObj.optBoolean("isConditional", false);
					if (isConditional) {
						// Advanced search shows every section, so conditional hiding applies only
						// to normal forms.
						if (!("AdvancedSearch".equals(isFrom))) {
							/*
							 * Hide the section if it is conditional; its
							 * criteria are kept to show it later.
							 */
							sectionContainer.setVisibility(View.GONE);
							JSONArray criteriaArray = currentVisiblityCriteriaObj.optJSONArray("criteria");
							// Criteria are recorded per section id so the hidden section can be
							// shown once its conditions resolve.
							sectionIdToVisibleCriteriaArray.put(sectionId,criteriaArray);
						}

					}
				}
			}
		} else {
			if (!("AdvancedSearch".equals(isFrom))) {
				sectionContainer.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * This method is used to populate the reference value in to the layout.
	 * @param objectRefValue Object reference value of that type.
	 * @param objectName Name of the object.
	 * @param objectCode Object code of the type.
	 * @param objectRefId Id of that object.
	 * @param isRemoved This flag is used to check the object reference has been removed or not.
	 * @param containerTag Container tag of that reference object.
	 * @param referenceJsonObject JSON string of the selected data.
	 * @param layoutContainer Layout container.
	 */
	@Override
	public void OnObjectReference(String objectRefValue, String objectName,
			String objectCode, String objectRefId, boolean isRemoved,
			String containerTag, String referenceJsonObject,
			ViewGroup layoutContainer) {

		ViewGroup viewContainer = null;
		// Only "Reference Object" selects a container; any other code leaves it null and the
		// selection is ignored.
		switch (objectCode) {
		case "Reference Object": {
			viewContainer = (ViewGroup) optionPageContainer
					.findViewWithTag(containerTag);
			break;
		}
		}
		if (viewContainer != null) {
			String refId = null;
			try {
				if (referenceJsonObject != null) {
					JSONObject referenceValueObject = new JSONObject(referenceJsonObject);
					refId = referenceValueObject.optString("objectId");
				}
			} catch (JSONException e) {
				Log.d("LayoutGeneration","OnObjectReference: " +e.getMessage());
			}
			DataPopulation.updateSearchSelectValue(viewContainer, objectName,
					objectRefValue, refId);
			String fieldTag = (String) viewContainer.getTag();
			// Container tags follow "id~...~rowId"; table rows carry the row id in the third
			// segment.
			String referenceid = fieldTag.split("~")[0];
			String attrRowId = null;
			if(fieldTag.contains("velviza_table_attribute_row")){
		    	attrRowId = fieldTag.split("~")[2];
		    }
			commonUtil.setReferenceAppFieldValue(referenceAppField,referenceJsonObject, referenceid, optionPageContainer,objectRefValue, attrRowId, false,optionIsFrom,this );	
		}
	}
	
	/**
	 * This method is used to change the currency code dynamically when user selects the currency .
	 * @param currencyCode currency code that has been selected.
	 * @param dependentTag Id of the currency attribute whose dependent tags should get the new currency code.
	 * @param isRow Boolean value to identify that it is from a row or from a normal object.
	 * @param rowId Id of the row, used when isRow is true.
	 */
	private void  changeCurrenyCode(String currencyCode, String dependentTag
			,boolean isRow, String rowId) {
		
		// One currency source attribute can drive many amount fields, each receiving the same
		// code.
		List<String> dependentTagList = currencyMapDependency.get(dependentTag);// One to Many relationship.
		if (dependentTagList != null) {
			 LinearLayout valueContainer = null;

			for (int count = 0; count < dependentTagList.size(); count++) {
				
				String currTag = dependentTagList.get(count);
					 if (optionPageContainer != null) {
						 if(isRow){
							 // Row fields carry the row id in their tag, so the lookup must
							 // include it to reach the right row.
							 valueContainer = (LinearLayout) optionPageContainer
									 .findViewWithTag(currTag + "~container~" +rowId) ;
						 } else{
							 valueContainer = (LinearLayout) optionPageContainer
									 .findViewWithTag(currTag + "~container");
						 }
					 }
				// The container from a previous iteration remains set if the page container is
				// null, so it is updated again.
				if (valueContainer != null) {
					TextView valueDisplayView = (TextView) valueContainer
							.findViewById(R.id.tv_currency);
					if (valueDisplayView != null) {
						valueDisplayView.setText(currencyCode);
					}
				}

			}
		}

	}
	
	/**
	 * This method is used to form the currency code dependency object to change the currency code
	 * when ever the user change the source currency symbol.
	 * @param tagAttribute Attribute object to of that tag name. 
	 * @param tagName Tag name of that object for which the currency code has been changed.
	 */

	private void formCurrencyCodeSource(Attribute tagAttribute, String tagName) {

		JSONObject attributeDataObject = tagAttribute.getAttributeData();
		if(attributeDataObject != null){
			
			JSONObject currencyCodeSource = attributeDataObject.optJSONObject("currencyCodeSource");// dependent currency code source
			if(currencyCodeSource != null){
				String currencyCodeSourceId = currencyCodeSource.optString("id"); // this id is the currency code attribute id
				if (!"".equals(currencyCodeSourceId)) {
					List<String> dependentList = null;
					if (currencyMapDependency.containsKey(currencyCodeSourceId)) {
						dependentList = currencyMapDependency.get(currencyCodeSourceId);
						if (dependentList != null) {
							// An existing but empty list is left unchanged, so the tag is not
							// added to it.
							if (dependentList.size() > 0) {
								 if(!dependentList.contains(tagName)){
									 dependentList.add(tagName);
								 }
							}

						}
					} else {
						dependentList = new ArrayList<>();
						dependentList.add(tagName);

					}
					// Writes back the list, which for an existing key is the same instance, and
					// for a new key stores the fresh one.
					currencyMapDependency.put(currencyCodeSourceId, dependentList);
				}
			}
			
		}
	}
	
	/**
	 * This method is used to get all the numeric, string and date formula attributes.
	 * @param tagAttr Attribute object for that tag.
	 * @param tagName Tag name of that object.
	 * @param formulaType Name of that formula type.
	 */
	private void formFunctionalObjects(Attribute tagAttr,String tagName, String formulaType) {
		JSONObject formulaObject = tagAttr.getFormulaObject();
		try{
			JSONObject formulaObj = new JSONObject();
			if(formulaObject != null){
				String parsedFormulaString = formulaObject.optString("parsedFormula").trim();
				if(!"".equals(parsedFormulaString)){
					String refinedFormula = parsedFormulaString;
					if("date_formula".equals(formulaType)){
						boolean isDateArithmatic = false;
				    	JSONObject attrDData = tagAttr.getAttributeData();
				    	if(attrDData != null){
				    		isDateArithmatic = attrDData.optBoolean("isDateArithmetic",false);
				    	}
						List<String> attributeString = getFormulaAttributeList(parsedFormulaString,tagName,formulaType);
						JSONArray attributeArray = new JSONArray(attributeString);
						formulaObj.put("isDateArithmetic", isDateArithmatic);
						formulaObj.put("formulaAttributes", attributeArray);
						// Date formulas are split on ':' into a year part and a formula part;
						// "(FY:QTR)" gives year "FY" and formula "QTR". An input with no ':' has
						// no second element and throws on the next index access.
						String []refinedDateFormula = parsedFormulaString.split(":");
						formulaObj.put("formulaType", formulaType);
						formulaObj.put("formulaYear", refinedDateFormula[0].replace("(", ""));
						// An empty leading part, as in ":QTR", means no year prefix was given, so
						// the year falls back to "FinancialQuarter".
						if("".equals(refinedDateFormula[0])){
							formulaObj.put("formulaYear", "FinancialQuarter");
							formulaObj.put("refinedFormula", refinedDateFormula[1]);
						}
						// Strips the closing bracket so "(FY:QTR)" stores "QTR" rather than
						// "QTR)".
						if(refinedDateFormula[1].contains(")")){
							formulaObj.put("refinedFormula", refinedDateFormula[1].replace(")", ""));
						}
						tagNameToDateObject.put(tagName, formulaObj);
					} else{
						// Removing every ':' turns ":price*:qty" into "price*qty", the form stored
						// as the refined formula.
						refinedFormula = getRefinedFormula(parsedFormulaString,":");
						List<String> attributeString = getFormulaAttributeList(parsedFormulaString,tagName,formulaType);
						JSONArray attributeArray = new JSONArray(attributeString);
						formulaObj.put("refinedFormula", refinedFormula);	
						if("string_formula".equals(formulaType)){						
							// Splits the refined string formula on literal '+', so "first+last"
							// gives the operands "first" and "last".
							String[] stringAtributes = refinedFormula.split("\\+"); 
							ArrayList<String> stringAttributesList = new ArrayList<>();
							if(stringAtributes.length > 0){
								Collections.addAll(stringAttributesList,stringAtributes);
								JSONArray attributeList = new JSONArray(stringAttributesList);
								formulaObj.put("stringAttributes", attributeList);
							}
							JSONArray constantsList = formulaObject.optJSONArray("constants");
							formulaObj.put("constantsList", constantsList);
						}
						formulaObj.put("formulaAttributes", attributeArray);
						formulaObj.put("formulaType", formulaType);
						tagNameToFormulaObject.put(tagName, formulaObj);
					}
				}
			}
		}catch(JSONException e){
			Log.d("layoutGeneration", "formFunctionalObjects: " + e.getMessage());
		}
	}
	
	/**
	 * This method is used to get the refined formula string from the given formula string.
	 * @param formula Formula string which is used to refine.
	 * @param token Token which is used to delimit ex: : or =.
	 * @return String which contains the refined formula.
	 */
	private String getRefinedFormula(String formula, String token) {
		String refinedString = "";
		// The token is used as a regular expression by split, so delimiters with regex meaning
		// must be escaped by the caller.
		String []refinedFormula = formula.split(token);
		for(String refine : refinedFormula){
			refinedString += refine;
		}
		return refinedString;
	}
	
	/**
	 * This method is used to get the all the attributes from the given formula String.
	 * @param formula String formula from which the attributes are to be fetched.
	 * @param tagName String tagname of that attribute for which the attributes are fetched.
	 * @param formulaType Type of that formula ex: Numeric, String or Date formula.
	 * @return List<String> attributes list that are used in the formula.
	 */
	private List<String> getFormulaAttributeList(String formula, String tagName, String formulaType) {
		
		// The trailing "/g" is matched literally by Java regex, so the quoted alternative only
		// matches text followed by "/g"; in practice identifiers come from the ":\w+" branch.
		// Example: "(:price*:qty)" yields ":price" and ":qty".
		Pattern pattern = Pattern.compile(":\\w+|:\"[^\"]+\"/g");
		Matcher regexIdentifier = pattern.matcher(formula);
		List<String> attrList = new ArrayList<>();
		List<String> crossTagDependency = null;
		
		while (regexIdentifier.find()) {
			String group = regexIdentifier.group();
			// Drops the leading ':' so the stored name is the bare attribute tag, e.g. "price".
			group = group.substring(1);
			// A name already collected is skipped for dependency bookkeeping, so each driving
			// attribute registers the formula tag once per formula.
			if (!attrList.contains(group)) {
				if(!"date_formula".equals(formulaType)){
				// Only numeric formulas keep their operands in the returned list; string formulas
				// add theirs below, outside the duplicate check.
				if("numeric_formula".equals(formulaType)){
					attrList.add(group);
				 }
				 if (!drivingFormulaAttributes.contains(group)) {
					drivingFormulaAttributes.add(group);
				 }
				 if (tagNameToFormulaList.containsKey(group)) {
					crossTagDependency = tagNameToFormulaList.get(group);
					if (crossTagDependency != null) {
						// An existing but empty dependency list is not appended to, so the tag is
						// only recorded when the list already has entries or is newly created.
						if (crossTagDependency.size() > 0) {
							if (!crossTagDependency.contains(tagName)) {
								crossTagDependency.add(tagName);
							}
						}

					}
				 } else {
					crossTagDependency = new ArrayList<String>();
					crossTagDependency.add(tagName);

				 }
				 // Maps each driving attribute to every formula tag that depends on it, so a
				 // change to the driver can recompute all dependents.
				 tagNameToFormulaList.put(group,crossTagDependency);
				} else if("date_formula".equals(formulaType)){
					attrList.add(group);
					if (!drivingDateAttributes.contains(group)) {
						drivingDateAttributes.add(drivingDateAttributes.size(),group);
					}
					if (tagNameToDateList.containsKey(group)) {
						crossTagDependency = tagNameToDateList.get(group);
						if (crossTagDependency != null) {
							// Unlike the formula branch, no duplicate check is made here, so the
							// same date tag can be listed more than once for a driver.
							if (crossTagDependency.size() > 0) {
								crossTagDependency.add(tagName);
							}

						}
					} else {
						crossTagDependency = new ArrayList<String>();
						crossTagDependency.add(tagName);

					}
					tagNameToDateList.put(group,crossTagDependency);
				}
			}
			// String formula operands are added on every match, duplicates included, so their
			// order and repetition mirror the formula text.
			if ("string_formula".equals(formulaType)) {
				attrList.add(group);
			}
		}
		return attrList;
	}

	/**
	 * This method is used to check the item is already present in the timesheet or not.
	 * @param itemId Id of the item which is selected by the user.
	 * @param currentTag tag name of the item which is present in the currentContainer.
	 * @return boolean if the item is already present in the timesheet it will return true, else it will return false.
	 */
	private boolean isItemPresent(String itemId, String currentTag) {

		boolean isPresent = false;
		if (sections != null) {
			List<Section> itemSection = orderCreate.getLineSection(sections);
			// The item section is treated as empty when null.
			if (itemSection != null ? itemSection.size() > 0 : false) {
				for (int childCount = itemSection.size() - 1; childCount >= 0; childCount--) {
					Section section = itemSection.get(childCount);
					if (section != null) {
						ViewGroup sectionContainer = (ViewGroup) section.getSectionContainer();
						if (sectionContainer != null) {
							int linesChildCount = sectionContainer.getChildCount();
							for (int count = linesChildCount - 1; count >= 0; count--) {
								View tableContainer = sectionContainer.getChildAt(count);
								if (tableContainer != null && tableContainer instanceof LinearLayout) {
									String layoutContainerTag = (String) tableContainer.getTag();
									if (layoutContainerTag != null) {
										ViewGroup itemNameContainer = (ViewGroup) optionPageContainer
												.findViewWithTag("itemName~container~" + layoutContainerTag);
										if (itemNameContainer != null) {
											// The row being edited is excluded so re-selecting its
											// own item is not reported as a duplicate.
											if (!currentTag.equals(layoutContainerTag)) {
												TextView itemContainer = (TextView) itemNameContainer
														.findViewById(R.id.tv_value);
												if (itemContainer != null) {
													if (itemContainer.getTag() instanceof DropDown) {
														DropDown dropDown = (DropDown) itemContainer.getTag();
														if (dropDown != null) {
															if (itemId.equals(dropDown.getId())) {
																isPresent = true;
																// Returns on the first match; scan order does not
																// change the result.
																return isPresent;
															}
														}
													}

												}
											}
										}
									}

								}
							}

						}
					}
				}

			}
		}
		return isPresent;
	}
	
	/**
	 * This method is used to get the timesheet Id from the tagNames.
	 * @param itemSection Section object of the line items.
	 * @return List<String> list of ids associated with that item.
	 */
	private List<String> getTimeSheetList(Section itemSection) {

		List<String> itemList = new ArrayList<>();
		if (itemSection != null) {
			ViewGroup sectionContainer = (ViewGroup) itemSection.getSectionContainer();
			if (sectionContainer != null) {
				int linesChildCount = sectionContainer.getChildCount();
				for (int count = 0; count < linesChildCount; count++) {
					View tableContainer = sectionContainer.getChildAt(count);
					if (tableContainer != null && tableContainer instanceof LinearLayout) {
						String layoutContainerTag = (String) tableContainer.getTag();
						if (layoutContainerTag != null) {
							ViewGroup itemNameContainer = (ViewGroup) optionPageContainer
									.findViewWithTag("employeeName~container~" + layoutContainerTag);
							if (itemNameContainer != null) {
								TextView itemContainer = (TextView) itemNameContainer.findViewById(R.id.tv_value);
								if (itemContainer != null) {
									// Only rows whose selected value is a DropDown contribute an
									// id; unselected rows are skipped.
									if (itemContainer.getTag() instanceof DropDown) {
										DropDown dropDown = (DropDown) itemContainer.getTag();
										if (dropDown != null) {
											itemList.add(dropDown.getId());
										}
									}
								}
							}
						}
					}
				}

			}

		}
		return itemList;
	}
	@Override
	public void onAlertResponse(int alertForAction, String alertResponse, View view) {

	}
}
