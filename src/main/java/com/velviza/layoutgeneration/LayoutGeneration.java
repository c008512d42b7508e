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
	protected AppCommonUtil commonUtil;

	private ViewGroup container = null;

	private boolean isContactSyncEnabled = false;

	protected LinearLayout dualPaneContainer = null;
	private DataPopulation dataPopulation = null;
	private LayoutGeneration optionLayoutGeneration = null;
	private String createTagName = null;
	private String invoiceRowId = null;
	private JSONObject indexObject = null;
	private InvoiceCreate invoiceCreate = null;
	private EstimateCreate estimateCreate = null;
	private OrderCreate orderCreate = null;
	private MoveTransactionCreate moveTransactionCreate = null;
	private ReceivingCreate receivingCreate = null;
	private InventoryCreate inventoryCreate = null;
	private PurchaseOrderCreate purchaseOrderCreate = null;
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
	protected Map<String,List<String>> tagNametoWordsList;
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
	private DefaultConstants defaultConstants;
	private CallLogConstants callLogConstants;
	private CasesHelper caseHelper;
	private CaseConstants caseConstants;
	private ProjectHelper projectHelper;
	
	public Map<String, Attribute> attrIdToAttribute;
	/**
	 * Contain attributeId as key and json object as value.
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
	public Map<String, JSONArray> drivingAttrIdToValueAttrId;
	/**
	 * Contain reference app field.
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
}
