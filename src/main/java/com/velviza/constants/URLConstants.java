/*
 * Holds the server endpoints the app calls, each as a public static final String, in two forms.
 * Absolute entries start with BASE_URL (a few spell out the same host) and can be requested as
 * they stand. Relative entries start with "dao/" or "commonservlet", carry no host, and need a
 * base joined in front. Some absolute entries also end with SETTINGS_VERSION, which adds one more
 * query parameter after the existing ones. Every initializer is a compile-time constant
 * expression, so javac folds each concatenation into a finished string. There is no mutable state
 * and no call order to keep.
 */
package com.velviza.constants;

/**
 * Every field is a constant variable, so javac copies its value into each class that reads it, and
 * reading one does not trigger initialization of this class. A changed value therefore reaches a
 * caller only after that caller is recompiled as well; a stale class file keeps the old text.
 */
public class URLConstants {
	/**
	 * Ends in a slash, and every relative path in this class starts with a letter, so BASE_URL +
	 * path yields exactly one separator. For example, BASE_URL + CUSTOMER_UPDATE ends in
	 * "/dao/v6/customers?a=update&ac=customers". This field must stay declared above every field
	 * that uses it, because Java rejects a forward reference to a static field by simple name
	 * inside another static initializer.
	 */
	public static final String BASE_URL = "https://api2.velviza.com/app/";

	/**
	 * Starts with "&" rather than "?", so it forms a valid query only when appended to a string
	 * that already holds a "?". Every user here does that. Traced for the next entry:
	 * "dao/v6/customers?a=getAll&ac=customers" + SETTINGS_VERSION gives
	 * "dao/v6/customers?a=getAll&ac=customers&v=1". Every constant in the class already contains
	 * "?", so any extra parameter a caller appends must also begin with "&".
	 */
	public static final String SETTINGS_VERSION = "&v=1";
	/**
	 * Absolute and already versioned, so it is used as is. Joining BASE_URL in front again would
	 * put the host into the string twice.
	 */
	public static final String CUSTOMERS_ALL_LIST = BASE_URL
			+ "dao/v6/customers?a=getAll&ac=customers" + SETTINGS_VERSION;
	/**
	 * Relative and on the unversioned "dao/customer" path, unlike most customer entries, which use
	 * "dao/v6/customers". It can only be requested once a base such as BASE_URL is joined in
	 * front.
	 */
	public static final String CUSTOMER_CONFIGURATION_CHECK = "dao/customer?a=configurationCustomerDetails&ac=customers";
	/**
	 * The v5 or v6 segment is part of the path, and entries for the same kind of record use
	 * different ones. This entry is on v6 and CONTACT_OPPORTUNTITIES_LIST on the next line is on
	 * v5. Copy each exact string rather than building a shared prefix.
	 */
	public static final String CUSTOMER_CONTACTS_LIST = "dao/v6/customers?a=getCustomerContacts";
	public static final String CONTACT_OPPORTUNTITIES_LIST = "dao/v5/contacts?a=getContactOpportunities";
	/**
	 * CONTACT_DELETE, CONTACT_RESTORE and CONTACT_DELETE_FOREVER differ only in the action value
	 * after "a=". The same delete, restore and deleteForever trio repeats on the customer, lead,
	 * opportunity, work-order, project, case, custom-app and supplier paths further down.
	 */
	public static final String CONTACT_DELETE = "dao/v6/contacts?a=delete&ac=contacts";
	public static final String CONTACT_RESTORE = "dao/v6/contacts?a=restore&ac=contacts";
	public static final String CONTACT_DELETE_FOREVER = "dao/v6/contacts?a=deleteForever&ac=contacts";
	public static final String CONTACT_WORK_ORDERS_LIST = "dao/v5/contacts?a=getWorkOrdersDetails";
	public static final String CONTACT_LEADS_LIST = "dao/v5/contacts?a=getContactLeads";
	public static final String CUSTOMER_OPPORTUNTITIES_LIST = "dao/v6/customers?a=getCustomerOpportunities";
	public static final String CUSTOMER_PROJECTS_LIST = "dao/v5/customers?a=getProjectDetails";
	public static final String CONTACT_PROJECTS_LIST = "dao/v5/contacts?a=getProjectDetails";
	public static final String DELETE_PROJECT_PEOPLE = "dao/v6/projects?a=deleteProjectPeople";

	/**
	 * Create, update, delete and stop for work logs share "dao/activities". PAUSE_WORK_LOG and
	 * RESTART_WORK_LOG use "dao/activitiesservlet" instead, so the six entries cannot be derived
	 * from one base path.
	 */
	public static final String CREATE_WORK_LOG = "dao/activities?a=createWorkLog";
	public static final String UPDATE_WORK_LOG = "dao/activities?a=updateWorkLog";
	public static final String DELETE_WORK_LOG = "dao/activities?a=deleteWorkLog";
	public static final String STOP_WORK_LOG = "dao/activities?a=stopWorkLog";
	public static final String CUSTOMER_ORDERS_LIST = "dao/v5/customers?a=getCustomerOrders";
	public static final String CONTACT_ORDERS_LIST = "dao/v5/contacts?a=displayOrderDetails";
	public static final String OPPORTUNTITY_ORDERS_LIST = "dao/opportunity?a=displayOrderDetails";

	/**
	 * Shares the action value addContact with ADD_CONTACT_TO_CUSTOMER on the next line. This one
	 * targets the unversioned "dao/customer" path and that one "dao/v6/customers", so they are
	 * different endpoints despite the same action.
	 */
	public static final String ADD_CONTACT = "dao/customer?a=addContact";
	public static final String ADD_CONTACT_TO_CUSTOMER = "dao/v6/customers?a=addContact";
	public static final String ADD_CONTACT_TO_OPPORUNITIES = "dao/opportunity?a=addContactsToOpportunity";
	public static final String ADD_CUSTOMER_TEAM = "dao/v5/projects?a=addCustomerTeamtoProject";
	public static final String ADD_PROJECT_PEOPLE = "dao/v6/projects?a=addProjectPeople";
	/**
	 * Milestone entries mix "dao/v5/projects", "dao/v5/project" and "dao/v6/projects". Each string
	 * has to be kept exactly as written; the singular and plural segments are distinct paths.
	 */
	public static final String GET_MILE_STONE_BY_ID = "dao/v5/projects?a=getMilestoneById";

	public static final String CHANGE_MILESTONE_STATUS = "dao/v5/projects?a=changeMilestoneStatus";
	public static final String CREATE_MILESTONE = "dao/v5/projects?a=createMilestone";
	public static final String UPDATE_MILE_STONE = "dao/v5/projects?a=updateMilestone";
	/**
	 * Uses the singular "project" segment, as REMOVE_SUB_PROJECT and GANTT_CHART_DATA do. The
	 * neighbouring milestone create, update and status entries use "projects".
	 */
	public static final String DELETE_MILE_STONE = "dao/v5/project?a=deleteMilestone";
	public static final String ACTIVITY_NOTIFICATION = "dao/activities?a=getActivityReport";
	public static final String DELETE_MILESTONE_TASK = "dao/v5/projects?a=deleteMilestoneTask";
	public static final String SAVE_MILE_STONE_TASK = "dao/v5/projects?a=saveMilestoneTask";
	public static final String MILE_STONE_SEARCH = "dao/v6/projects?a=getAllMilestonesBySearchText";
	public static final String REMOVE_SUB_PROJECT = "dao/v5/project?a=removeSubProject";

	public static final String ADD_SUB_PROJECT = "dao/v5/projects?a=addSubProjects";
	public static final String GET_ALL_PROJECT_TASK = "dao/v5/projects?a=getAllProjectTasksBySearchText";

	public static final String ADD_CONTACT_TO_LEAD = "dao/v6/leads?a=addContacts";
	public static final String ADD_OPPORTUNTITY = "dao/v6/leads?a=addOpportunities";
	public static final String DELETE_NOTE = "dao/note?a=deleteNotesById";

	public static final String CANCEL_PURCHASE_ORDER = "dao/v6/purchaseorders?a=updatePurchaseOrderStatus";
	public static final String PURCHASE_ORDER_SEND_DETAIL = "dao/v6/purchaseorders?a=getSendPODetails";
	public static final String SEND_PURCHASE_ORDER_EMAIL = "dao/v6/purchaseorders?a=sendPurchaseOrderEmail";
	public static final String PURCHASE_ORDER_PRINT_PDF = "dao/v6/purchaseorders?a=purchaseOrdersPrintPDF";

	public static final String CUSTOMER_ESTIMATES_LIST = "dao/v6/estimates?a=getAllEstimatesByCustomer";
	public static final String CONTACT_ESTIMATES_LIST = "dao/v5/contacts?a=getEstimatesDetails";
	/**
	 * Same action value as OPPORTUNTITY_INVOICES_LIST further down, but on "dao/v5/contacts"
	 * instead of "dao/invoiceweb", so the two requests go to different paths.
	 */
	public static final String CONTACT_INVOICE_LIST = "dao/v5/contacts?a=getInvoiceList";

	/**
	 * Sits on "dao/activitiesservlet", like RESTART_WORK_LOG and TASK_WORK_LOGS. The other
	 * work-log entries use "dao/activities", so a change to one of these paths does not carry over
	 * to the others.
	 */
	public static final String PAUSE_WORK_LOG = "dao/activitiesservlet?a=pauseTimer";
	public static final String RESTART_WORK_LOG = "dao/activitiesservlet?a=restartWorkLog";

	// INVOICES GLOBAL COSNTANTS
	public static final String INVOICE_ESTIMATES_LIST = "dao/v6/invoice?a=getEstimateDetails";
	/**
	 * The seven invoice lookup entries here share "dao/v6/invoice" and differ only in the action
	 * value. None of them carries a host or a version.
	 */
	public static final String INVOICE_ORDERS_LIST = "dao/v6/invoice?a=getOrderDetails";
	public static final String INVOICE_CONTACTS_LIST = "dao/v6/invoice?a=getContactDetails";
	public static final String INVOICE_CASES_LIST = "dao/v6/invoice?a=getCaseDetails";
	public static final String INVOICE_PROJECTS_LIST = "dao/v6/invoice?a=getProjectDetails";
	public static final String INVOICE_WORKORDERS_LIST = "dao/v6/invoice?a=getWorkOrdersDetails";
	public static final String INVOICE_OPPORTUNITIES_LIST = "dao/v6/invoice?a=getOpportunityDetailsForInvoice";

	/**
	 * Customer entries from here on end with "&ac=customers". Appending SETTINGS_VERSION to one of
	 * them would give "...&ac=customers&v=1", the same shape the absolute customer entries already
	 * have.
	 */
	public static final String CUSTOMER_UPDATE_FOLLOWUP_STATUS = "dao/v6/customers?a=updateFollowUpStatus&ac=customers";
	public static final String CUSTOMER_UPDATE = "dao/v6/customers?a=update&ac=customers";
	public static final String CUSTOMER_LEADS_LIST = "dao/v6/customers?a=getCustomerLeads";
	public static final String CUSTOMER_CREATE = "dao/v6/customers?a=save&ac=customers";
	public static final String CUSTOMER_DELETE = "dao/v6/customers?a=delete&ac=customers";
	public static final String CUSTOMER_RESTORE = "dao/v6/customers?a=restore&ac=customers";
	public static final String CUSTOMER_DELETE_FOREVER = "dao/v6/customers?a=deleteForever&ac=customers";
	/**
	 * Absolute but without SETTINGS_VERSION or an "ac" parameter. The absolute entries are split
	 * between those that end in the version parameter and those that do not, so check each string
	 * rather than assuming one shape.
	 */
	public static final String EXPENSE_ACCOUNT_LIST = BASE_URL
			+ "dao/v6/expensereports?a=getAllMyAccounts";
	/**
	 * Relative, while the three customer search entries after it are absolute. Treating one kind
	 * as the other either drops the host or doubles it.
	 */
	public static final String CUSTOMERS_GET_BY_ID = "dao/v6/customers?a=getById&ac=customers";
	public static final String CUSTOMERS_BY_SEARCH_TEXT = BASE_URL
			+ "dao/v6/customers?a=getAllBySearchText&ac=customers"
			+ SETTINGS_VERSION;
	public static final String CUSTOMERS_BY_SEARCH_ID = BASE_URL
			+ "dao/v6/customers?a=getAllBySearchId&ac=customers"
			+ SETTINGS_VERSION;
	/**
	 * Absolute and unversioned, unlike the two customer searches just above it, which both end
	 * with SETTINGS_VERSION.
	 */
	public static final String CUSTOMERS_BY_ADVANCED_SEARCH = BASE_URL
			+ "dao/v6/customers?a=getAllByAdvancedSearch";
	public static final String CUSTOMER_CONFIG_DATA = "dao/v6/customers?a=getConfigData&ac=customers";
	public static final String LEADS_CONFIG_DATA = "dao/v6/leads?a=getConfigData&ac=leads";
	public static final String CUSTOMER_INVOICE_LIST = "dao/v6/invoice?a=getAllInvoicesByCustomerDate";
	public static final String CUSTOMER_WORK_ORDERS_LIST = "dao/v5/customers?a=getWorkOrdersDetails";
	public static final String CUSTOMER_TIMESHEETS_LIST = "dao/v5/customers?a=getTimesheetDetailsByAccountId";

	/**
	 * Lead list and search entries are absolute with "&ac=leads" plus SETTINGS_VERSION. The lead
	 * create, edit and delete entries around them are relative.
	 */
	public static final String LEADS_LIST = BASE_URL
			+ "dao/v6/leads?a=getAll&ac=leads" + SETTINGS_VERSION;
	public static final String LEADS_CREATE = "dao/v6/leads?a=save&ac=leads";
	public static final String LEADS_GET_BY_ID = "dao/v6/leads?a=getById&ac=leads";
	public static final String LEADS_EDIT = "dao/v6/leads?a=update&ac=leads";
	public static final String LEADS_UPDATE_FOLLOWUP_STATUS = "dao/v6/leads?a=updateFollowUpStatus&ac=leads";
	public static final String LEADS_DELETE = "dao/v6/leads?a=delete&ac=leads";
	public static final String LEADS_RESTORE = "dao/v6/leads?a=restore&ac=leads";
	public static final String LEADS_DELETE_FOREVER = "dao/v6/leads?a=deleteForever&ac=leads";
	public static final String LEADS_BY_SEARCH_TEXT = BASE_URL
			+ "dao/v6/leads?a=getAllBySearchText&ac=leads" + SETTINGS_VERSION;
	public static final String LEADS_BY_SEARCH_ID = BASE_URL
			+ "dao/v6/leads?a=getAllBySearchId&ac=leads" + SETTINGS_VERSION;
	public static final String LEADS_BY_ADVANCED_SEARCH = BASE_URL
			+ "dao/v6/leads?a=getAllByAdvancedSearch&ac=leads" + SETTINGS_VERSION;
	public static final String LEADS_QUALIFICATION_CYCLE = "dao/v6/leads?a=getLeadStatusesbyLeadId";
	public static final String LEAD_CONTACT_LIST = "dao/v6/leads?a=getContactsByLeadId";
	public static final String LEAD_DUPLICATES = "dao/v6/leads?a=getAllDuplicateLeads";
	/**
	 * Despite the LEAD_ prefix, it points at the opportunities path. The lead id, if any, has to
	 * come from parameters the caller appends with "&".
	 */
	public static final String LEAD_OPPORTUNITIES_SEARCH = "dao/v6/opportunities?a=getAllOpportunitiesBySearchText";
	public static final String LEAD_OPPORTUNTITIES_LIST = "dao/v6/leads?a=getOpportunitiesByLeadId";

	/**
	 * Opportunity list and search entries are absolute and versioned. OPPORTUNITIES_BY_SALES_REP
	 * sits among them but is relative.
	 */
	public static final String OPPORTUNITIES_LIST = BASE_URL
			+ "dao/v6/opportunities?a=getAll&ac=opportunities"
			+ SETTINGS_VERSION;
	public static final String OPPORTUNITIES_CONFIG_DATA = "dao/v6/opportunities?a=getConfigData&ac=opportunities";
	public static final String OPPORTUNITIES_CREATE = "dao/v6/opportunities?a=save&ac=opportunities";
	public static final String OPPORTUNITIES_GET_BY_ID = "dao/v6/opportunities?a=getById&ac=opportunities";
	public static final String OPPORTUNITIES_EDIT = "dao/v6/opportunities?a=update&ac=opportunities";
	public static final String OPPORTUNITIES_DELETE = "dao/v6/opportunities?a=delete&ac=opportunities";
	public static final String OPPORTUNITIES_RESTORE = "dao/v6/opportunities?a=restore&ac=opportunities";
	public static final String OPPORTUNITIES_DELETE_FOREVER = "dao/v6/opportunities?a=deleteForever&ac=opportunities";
	public static final String OPPORTUNITIES_UPDATE_FOLLOWUP_STATUS = "dao/v6/opportunities?a=updateFollowUpStatus&ac=opportunities";
	public static final String OPPORTUNITIES_BY_SEARCH_TEXT = BASE_URL
			+ "dao/v6/opportunities?a=getAllBySearchText&ac=opportunities"
			+ SETTINGS_VERSION;
	/**
	 * Relative, unlike the absolute opportunity searches on either side of it, so it needs a base
	 * joined in front.
	 */
	public static final String OPPORTUNITIES_BY_SALES_REP = "dao/v6/opportunities?a=getEmployeePipeLineChartData";
	public static final String OPPORTUNITIES_BY_SEARCH_ID = BASE_URL
			+ "dao/v6/opportunities?a=getAllBySearchId&ac=opportunities"
			+ SETTINGS_VERSION;
	public static final String OPPORTUNITIES_BY_ADVANCED_SEARCH = BASE_URL
			+ "dao/v6/opportunities?a=getAllByAdvancedSearch&ac=opportunities"
			+ SETTINGS_VERSION;

	// Work Order

	public static final String WORK_ORDER_LIST = BASE_URL
			+ "dao/v6/workorders?a=getAll&ac=work_orders" + SETTINGS_VERSION;
	/**
	 * Relative work-order entries carry no "ac" parameter. The absolute list and search entries
	 * add "&ac=work_orders" and the version, so the two groups do not share one query shape.
	 */
	public static final String WORK_ORDER_DELETE = "dao/v6/workorders?a=delete";
	/**
	 * Assembled from literal fragments instead of BASE_URL and SETTINGS_VERSION. javac joins the
	 * pieces into the same text that BASE_URL +
	 * "dao/v6/workorders?a=getAllBySearchText&ac=work_orders" + SETTINGS_VERSION would give. An
	 * edit to either of those two constants does not reach this entry.
	 */
	public static final String WORK_ORDER_SEARCH_BY_TEXT = "https://"
			+ "api2.velviza.com/app/" + "dao/v6/workorders?" + "a="
			+ "getAllBySearchText&" + "ac=" + "work_orders&" + "v=" + "1";
	public static final String WORK_ORDER_CREATE = "dao/v6/workorders?a=save";
	public static final String WORK_ORDER_CONFIG = "dao/v6/workorders?a=getConfigData";
	public static final String WORK_ORDER_BY_ID = "dao/v6/workorders?a=getById";

	public static final String WORK_ORDER_UPDATE = "dao/v6/workorders?a=update";
	public static final String WORK_ORDER_RESTORE = "dao/v6/workorders?a=restore";
	/**
	 * The host is written out in the literal, while the suffix comes from SETTINGS_VERSION. A
	 * change to SETTINGS_VERSION reaches this entry, but a change to BASE_URL does not.
	 */
	public static final String WORK_ORDER_BY_SEARCH_ID = "https://api2.velviza.com/app/dao/v6/workorders?a=getAllBySearchId&ac=work_orders"
			+ SETTINGS_VERSION;
	public static final String WORK_ORDER_DELETE_FOREVER = "dao/v6/workorders?a=deleteForever";
	public static final String WORK_ORDER_BY_ADVANCED_SEARCH = BASE_URL
			+ "dao/v6/workorders?a=getAllByAdvancedSearch&ac=work_orders"
			+ SETTINGS_VERSION;
	public static final String SUBMIT_WORK_ORDER = "dao/v6/workorders?a=submitWorkOrder";
	/**
	 * Absolute with the host written out rather than taken from BASE_URL. It differs from
	 * CONTACT_PROFILE_WITH_OUT_BASE on the next line only by that host. BASE_URL +
	 * CONTACT_PROFILE_WITH_OUT_BASE equals this string only while BASE_URL keeps its current text.
	 */
	public static final String CONTACT_PROFILE = "https://api2.velviza.com/app/dao/v6/contacts?a=getContactsLogoUrl";
	public static final String CONTACT_PROFILE_WITH_OUT_BASE = "dao/v6/contacts?a=getContactsLogoUrl";

	// INVOICES

	public static final String INVOICE_BY_ID = "dao/v6/invoice?a=getById";
	/**
	 * Despite the INVOICE_ prefix, it targets the contacts path and holds the same text as
	 * ESTIMATE_CONTACTS_BY_ID. The fields are declared separately, so editing one leaves the other
	 * unchanged.
	 */
	public static final String INVOICE_CONTACTS_BY_ID = "dao/v6/contacts?a=getById";
	/**
	 * Same path and action as CUSTOMERS_GET_BY_ID, but without its "&ac=customers" parameter, so
	 * the two send different queries to the same action.
	 */
	public static final String INVOICE_CUSTOMERS_BY_ID = "dao/v6/customers?a=getById";

	public static final String INVOICE_CREATE = "dao/v6/invoice?a=save";
	public static final String INVOICE_CONFIG = "dao/v6/invoice?a=getConfigData";
	/**
	 * Absolute, with neither an "ac" parameter nor the version, unlike INVOICE_BY_SEARCH_TEXT
	 * right after it, which has both.
	 */
	public static final String INVOICE_LIST = BASE_URL
			+ "dao/v6/invoice?a=getAll";
	public static final String INVOICE_BY_SEARCH_TEXT = BASE_URL
			+ "dao/v6/invoice?a=getAllBySearchText&ac=invoices"
			+ SETTINGS_VERSION;
	public static final String INVOICE_UPDATE_PAYMENT = "dao/v6/invoice?a=updatePayment";
	public static final String INVOICE_DELETE_PAYMENT = "dao/v6/invoice?a=deletePayment";
	public static final String CREDIT_CARD_VALIDATION = "dao/invoicepayment?a=checkCreditcardValidation";
	/**
	 * GET_TASK_AVAILABLE_STATUS and CHANGE_TASK_STATUS live on the invoice-related
	 * "dao/invoiceweb" path, not on an activities path. Look them up by this string, not by the
	 * TASK_ in their names.
	 */
	public static final String GET_TASK_AVAILABLE_STATUS = "dao/invoiceweb?a=getAvailableStatus";
	public static final String CHANGE_TASK_STATUS = "dao/invoiceweb?a=changeToCompleted";
	public static final String EMPLOYEE_HOLIDAYS = "dao/v6/timesheets?a=getHolidaysList";
	/**
	 * Holidays come from two different paths: "dao/v6/timesheets" for employees and the
	 * unversioned "dao/timesheet" for customers.
	 */
	public static final String CUSTOMER_HOLIDAYS = "dao/timesheet?a=getCustomerHolidays";

	public static final String GET_ALL_TASKS_BY_PROJECT = "dao/timesheet?a=getAllTasksByProjectIdSearchText";
	public static final String ADD_WORK_ORDER_TO_CALENDAR = "dao/v6/workorders?a=addWorkOrderToCalendar";

	// Call Log and Followup Activity
	public static final String CALL_LOG_CREATE = "dao/activities?a=createCallLog";
	public static final String CALL_LOG_UPDATE = "dao/activities?a=updateCallLog";
	public static final String FOLLOWUP_UPDATE = "dao/activities?a=updateFollowUpActivity";
	public static final String TASK_UPDATE = "dao/activities?a=updateTask";
	public static final String EVENT_UPDATE = "dao/activities?a=updateEvent";
	/**
	 * Same action value as FOLLOWUP_CREATE further down, but on "commonservlet" rather than
	 * "dao/activities", so the two are distinct endpoints.
	 */
	public static final String CREATE_FOLLOWUP = "commonservlet?a=createFollowUpActivity";

	public static final String CREATE_UPDATE_CUSTOMER_CATEGORY = "dao/v6/customers?a=createOrUpdateCustomersCategory";
	public static final String CREATE_CUSTOMER_STATUS = "dao/v6/customers?a=createStatus";

	// Orders
	public static final String ORDERS_LIST = BASE_URL
			+ "dao/v6/orders?a=getAll";
	public static final String ORDERS_CREATE = "dao/v6/orders?a=save";
	public static final String ORDERS_BY_ID = "dao/v6/orders?a=getById";
	public static final String ORDERS_CONFIG = "dao/v6/orders?a=getConfigData";
	public static final String ORDERS_UPDATE = "dao/v6/orders?a=update";
	public static final String ORDERS_AFFILIATE_CUSTOMER = "dao/v6/orders?a=getAllAffiliateCustomers";
	public static final String ORDERS_THREE_SIXTY_LIST = "dao/v6/orders?a=getOrderThreeSixtyDetails";
	/**
	 * The three absolute order searches differ only in the action value; any filter text or id has
	 * to follow as parameters starting with "&".
	 */
	public static final String ORDERS_BY_SEARCH_TEXT = BASE_URL
			+ "dao/v6/orders?a=getAllBySearchText";
	public static final String ORDERS_BY_SEARCH_ID = BASE_URL
			+ "dao/v6/orders?a=getAllBySearchId";
	public static final String ORDERS_BY_ADVANCED_SEARCH = BASE_URL
			+ "dao/v6/orders?a=getAllByAdvancedSearch";
	// Items

	public static final String GET_EMPLOYEE_BY_ID = "dao/v6/employees?a=getById";
	public static final String ITEM_SEARCH_TEXT = "dao/v6/items?a=getAllBySearchText";
	public static final String ITEMS_CONFIG = "dao/v6/items?a=getConfigData";
	public static final String GET_ITEM_BY_ID = "dao/v6/items?a=getById";
	public static final String GET_ITEM_CONFIG_DATA = "dao/item?a=getItemConfigurationData";
	/**
	 * Uses the unversioned "dao/timesheet" path, as GET_ALL_TASKS_BY_PROJECT and CUSTOMER_HOLIDAYS
	 * do, not the v6 timesheets path.
	 */
	public static final String TIME_SHEET_PROJECT_TASK = "dao/timesheet?a=getAllProjectTasksByStartDateEndDate";

	/**
	 * Relative, unlike the work-queue entries after it, which all include BASE_URL.
	 */
	public static final String MYWORKQUEUE_GETALLAPPS = "dao/appsservlet?a=getAllAppsByUser";
	/**
	 * Every work-queue display entry from here to MYWORK_QUEUE_WORK_ORDERS is absolute. All but
	 * MYWORK_QUEUE_INVOICES use "commonservlet", which follows BASE_URL directly with no "dao/"
	 * segment; that one uses "dao/invoiceweb".
	 */
	public static final String MYWORKQUEUE_LEADS = BASE_URL
			+ "commonservlet?a=displayLeadDetails";
	public static final String MYWORKQUEUE_CONTACTS = BASE_URL
			+ "commonservlet?a=displayContactsDetails";
	public static final String MYWORKQUEUE_CUSTOMERS = BASE_URL
			+ "commonservlet?a=displayResellerDetails";
	public static final String MYWORKQUEUE_OPPORTUNITIES = BASE_URL
			+ "commonservlet?a=displayOpportunityDetails";
	public static final String MYWORK_QUEUE_CASES = BASE_URL
			+ "commonservlet?a=displayCaseDetails";
	public static final String MYWORK_QUEUE_ESTIMATES = BASE_URL
			+ "commonservlet?a=displayEstimateDetails";
	/**
	 * The only work-queue display entry on "dao/invoiceweb". The others in this run use
	 * "commonservlet".
	 */
	public static final String MYWORK_QUEUE_INVOICES = BASE_URL
			+ "dao/invoiceweb?a=displayInvoiceDetails";
	public static final String MYWORK_QUEUE_PO = BASE_URL
			+ "commonservlet?a=displayPurchaseOrderDetails";
	public static final String MYWORK_QUEUE_PROJECTS = BASE_URL
			+ "commonservlet?a=displayProjectDetails";
	public static final String MYWORK_QUEUE_SUPPLIERS = BASE_URL
			+ "commonservlet?a=displaySuppliersDetails";
	public static final String MYWORK_QUEUE_WORK_ORDERS = BASE_URL
			+ "commonservlet?a=displayWorkOrderDetails";

	// Projects
	public static final String PROJECTS_LIST = BASE_URL
			+ "dao/v6/projects?a=getAll";
	public static final String PROJECTS_CONFIG = "dao/v6/projects?a=getConfigData";
	public static final String PROJECTS_BY_ID = "dao/v6/projects?a=getById";
	public static final String PROJECTS_BY_ADVANCED_SEARCH = BASE_URL
			+ "dao/v6/projects?a=getAllByAdvancedSearch";
	/**
	 * Relative, whereas the advanced search two lines up is absolute. Text searches are split the
	 * same way elsewhere, for example INVENTORY_SEARCH_BY_TEXT is relative and
	 * CASES_BY_SEARCH_TEXT is absolute.
	 */
	public static final String PROJECTS_SEARCH_BY_TEXT = "dao/v6/projects?a=getAllBySearchText";
	public static final String PROJECTS_DELETE = "dao/v6/projects?a=delete";
	public static final String PROJECTS_DELETE_FOREVER = "dao/v6/projects?a=deleteForever";
	public static final String PROJECTS_RESTORE = "dao/v6/projects?a=restore";
	public static final String PROJECT_CREATE = "dao/v6/projects?a=save";
	public static final String PROJECT_UPDATE = "dao/v6/projects?a=update";

	public static final String INVOICE_DUE_AMOUNT = "dao/v6/invoice?a=getDueAmountsByCustomer";
	/**
	 * Absolute, and holds the same text as ESTIMATE_REMINDER_BY_OBJECTID, so both names lead to
	 * one endpoint. Editing either field does not change the other.
	 */
	public static final String INVOICE_REMINDER_BY_OBJECTID = BASE_URL
			+ "commonservlet?a=getReminderListByObjectId";
	public static final String CREATE_PROJECT_FROM_INVOICE = "dao/invoiceweb?a=createProject";
	public static final String INVIOCE_CUSTOMER_CATEGORY_PRICE_LIST = "dao/invoiceweb?a=getCustomerCategoryPriceListByCustomerId";
	public static final String INVOICE_SEND_MAIL = "dao/v6/invoice?a=sendInvoiceEmail";
	public static final String INVOICE_PRINTPDF = "dao/v6/invoice?a=invoicesPrintPdf";
	public static final String INVOICE_GETSENDINVOICE_DETAILS = "dao/v6/invoice?a=getSendInvoiceDetails";
	public static final String INVOICE_VOID = "dao/v6/invoice?a=voidInvoice";
	public static final String INVOICE_ARCHIEVE = "dao/v6/invoice?a=archiveInvoices";
	public static final String INVOICE_RECORD_PAYMENT = "dao/v6/invoice?a=getPaymentListByInvoiceId";
	public static final String INVOICE_RECORD_PAYMENT_SAVE = "dao/v6/invoice?a=recordPayment";
	public static final String PROJECT_INVOICES_LIST = "dao/v6/invoice?a=getAllInvoicesByObjectIdAndObjectRefId";
	/**
	 * The chart and dashboard entries down to GET_TEAM_PERFORMANCE share "dao/v6/opportunities"
	 * and differ only in the action value.
	 */
	public static final String GET_PERFORMANCE_CHART_DATA = "dao/v6/opportunities?a=getPerformanceChartData";
	public static final String GET_LEAD_ANALYSIS_DATA = "dao/v6/opportunities?a=getLeadAnalysisDashboardData";
	public static final String GET_WIN_ANALYSIS_DATA = "dao/v6/opportunities?a=getWinAnalysisDashboardData";
	public static final String GET_EMPLOYEE_ATTAINMENT = "dao/v6/opportunities?a=getEmployeeAttainmentChartData";
	public static final String GET_HISTORICAL_WIN_LOSS_CHART_DATA = "dao/v6/opportunities?a=getHistoricalWinsLossesChartData";
	public static final String GET_LOSS_ANALYSIS_DATA = "dao/v6/opportunities?a=getLossAnalysisDashboardData";
	public static final String GET_EMPLOYEE_PERFORMANCE = "dao/v6/opportunities?a=getEmployeePerformance";
	public static final String GET_TEAM_PERFORMANCE = "dao/v6/opportunities?a=getEmployeePerformanceChartData";
	/**
	 * Identical text to PO_SUPPLIER_PRICE_LIST further down; two fields, one endpoint.
	 */
	public static final String GET_SUPPLIER_PRICE_BY_ITEM_ID = "dao/supplier?a=getSupplierItemPriceBySupplierIdAndItemId";
	public static final String CASE_TO_WO = "dao/cases?a=getWorkOrderDetailsFromCase";
	/**
	 * Shares "dao/v6/search" with REFERENCE_LIST, which uses the action value "search".
	 */
	public static final String GET_OBJECTS_BYID = "dao/v6/search?a=getObjectsByIds";
	public static final String CUSTOMER_DUPLICATES = "dao/v6/customers?a=getAllDuplicateCustomers";
	public static final String DELETE_ACTIVITY = "dao/activities?a=deleteActivity";
	public static final String CUSTOMER_BY_CUSTOMER_ID = "dao/v6/customers?a=getCustomerByCustomerId";

	/**
	 * Only the inventory list is absolute; the inventory config and search-by-text entries are
	 * relative.
	 */
	public static final String INVENTORY_LIST = BASE_URL
			+ "dao/v6/inventory?a=getAll";
	public static final String INVENTORY_CONFIG = "dao/v6/inventory?a=getConfigData";
	public static final String INVENTORY_SEARCH_BY_TEXT = "dao/v6/inventory?a=getAllBySearchText";

	// Move transactions
	public static final String MOVE_TRANSACTION_LIST = BASE_URL
			+ "dao/v6/movetransactions?a=getAll";
	public static final String MOVE_TRANSACTION_CONFIG = "dao/v6/movetransactions?a=getConfigData";
	public static final String MOVE_TRANSACTION_CREATE = "dao/v6/movetransactions?a=save";
	public static final String MOVE_TRANSACTION_BY_ID = "dao/v6/movetransactions?a=getById";
	public static final String MOVE_TRANSACTION_SEARCH_BY_TEXT = "dao/v6/movetransactions?a=getAllBySearchText";
	/**
	 * The move-transaction by-search-id and advanced-search entries are absolute and unversioned.
	 * The text search above them is relative.
	 */
	public static final String MOVE_TRANSACTION_BY_SEARCH_ID = BASE_URL
			+ "dao/v6/movetransactions?a=getAllBySearchId";
	public static final String MOVE_TRANSACTION_ADVANCED_SEARCH = BASE_URL
			+ "dao/v6/movetransactions?a=getAllByAdvancedSearch";

	// Receiving
	public static final String RECEIVING_LIST = BASE_URL
			+ "dao/v6/iteminventory?a=getAll";
	public static final String RECEIVING_CONFIG = "dao/v5/inventory?a=getConfiguration";
	public static final String RECEIVING_CREATE = "dao/v5/inventory?a=createReceivingTransaction";
	public static final String RECEIVING_BY_ID = "dao/v6/iteminventory?a=getById";
	public static final String RECEIVING_SEARCH_BY_TEXT = "dao/v6/iteminventory?a=getAllBySearchText";

	public static final String INVIOCE_CREATE_NEW_ITEM = "dao/invoiceweb?a=createNewItem";
	public static final String INVIOCE_ITEM_IS_EXISTS = "dao/v6/items?a=checkItemDetailsExists";
	/**
	 * Not interchangeable with INVOICE_TOTAL_CREDITS further down. The names look alike, but the
	 * action values differ: getTotalCreditAmountForCustomer here, getTotalCreditsForCustomer
	 * there.
	 */
	public static final String INVIOCE_TOTAL_CREDITS = "dao/v6/invoice?a=getTotalCreditAmountForCustomer";

	// Sales order
	public static final String ORDER_PACKING_SLIP = "dao/v6/orders?a=ordersPackingSlip";
	public static final String ORDER_PICK_RELEASE = "dao/v6/orders?a=updatePickRelease";
	public static final String ORDER_APPLY_PROMO_CODE = "dao/v6/orders?a=applyPromoCode";
	/**
	 * Promo codes have two endpoints, this one on "dao/invoiceweb" and ORDER_APPLY_PROMO_CODE on
	 * "dao/v6/orders".
	 */
	public static final String INVOICE_APPLY_PROMOCODE = "dao/invoiceweb?a=applyPromoCode";
	public static final String UPDATE_ORDER_STATUS = "dao/v6/orders?a=updateOrderStatus";
	/**
	 * Customer price lists come from four paths in this class: estimates, invoiceweb, orders and
	 * workorders. The orders path has two actions, the ...AndItemId form on the next line and the
	 * by-customer-only form after it.
	 */
	public static final String ESTIMATE_CUSTOMER_PRICE_LIST = "dao/v6/estimates?a=getCustomerCategoryPriceListByCustomerId";
	public static final String ORDERS_CUSTOMER_PRICE_LIST = "dao/v6/orders?a=getCustomerCategoryPriceListByCustomerIdAndItemId";
	public static final String ORDERS_PRICE_BY_CUSTOMER = "dao/v6/orders?a=getCustomerCategoryPriceListByCustomerId";

	public static final String UPDATE_OPPORTUNITIES_ITEM = "dao/v6/opportunities?a=updateOpportunityItem";
	public static final String BOOK_ORDER = "dao/v6/orders?a=bookOrder";
	public static final String CANCEL_ORDER = "dao/v6/orders?a=cancelOrder";
	public static final String GET_ALL_PRICE_LISTS = "dao/customer?a=getAllPriceLists";

	// purchase order
	public static final String PURCHASE_ORDERS_CONFIG = "dao/v6/purchaseorders?a=getConfigData";
	public static final String PURCHASE_ORDERS_BY_ID = "dao/v6/purchaseorders?a=getById";
	/**
	 * Same text as GET_SUPPLIER_PRICE_BY_ITEM_ID, on the unversioned "dao/supplier" path. The
	 * supplier entries nearby use "dao/v6/suppliers".
	 */
	public static final String PO_SUPPLIER_PRICE_LIST = "dao/supplier?a=getSupplierItemPriceBySupplierIdAndItemId";
	public static final String GET_ALL_REQUIREMENTS = "dao/v6/requirements?a=getAllBySearchText";

	public static final String GET_SERVICE_WORK_ORDER = "dao/serviceworkorders?a=getWorkOrderDataByselectedTab";
	/**
	 * This one is on "dao/v6/workorders", while V4_WORK_ORDER_PRINT_PDF on the next line is on
	 * "dao/serviceworkorders", which has no version segment. The two print requests go to
	 * different paths.
	 */
	public static final String V6_WORK_ORDER_PRINT_PDF = "dao/v6/workorders?a=workOrderPrintPdf";
	public static final String V4_WORK_ORDER_PRINT_PDF = "dao/serviceworkorders?a=printSWO";
	public static final String GET_APPROVER_DETAILS = "dao/v6/workorders?a=getApproverDetails";
	public static final String APPROVE_REJECT_WORK_ORDER = "dao/v6/workorders?a=approveOrRejectWorkOrder";
	public static final String GET_CUSTOMER_PRICE_LIST = "dao/v6/workorders?a=getCustomerCategoryPriceListByCustomerId";
	public static final String GET_SEND_WORK_ORDER_DETAILS = "dao/v6/workorders?a=getSendWorkOrderDetails";
	public static final String SEND_WORK_ORDER_EMAIL = "dao/v6/workorders?a=sendWorkOrderEmail";
	public static final String GET_INVOICE_DETAILS_FROM_PROJECT = "dao/invoiceweb?a=getInvoiceDetailsFromProjectWithTaskIds";
	/**
	 * Despite the PO_ prefix, it targets the suppliers path, as PO_ITEM_BY_SUPPLIER_ID does.
	 */
	public static final String PO_THREE_SIXTY_LIST = "dao/v6/suppliers?a=getPurchaseOrdersBySupplierId";
	public static final String ESTIMATE_ORDER_CONVERT = "dao/v6/orders?a=getRequiredEstimateData";
	public static final String OPPORTUNITIES_ORDER_CONVERT = "dao/v6/orders?a=getRequiredOpportunityData";
	public static final String PO_ITEM_BY_SUPPLIER_ID = "dao/v6/suppliers?a=getAllItemDetailsBySupplierIdAndItemId";
	public static final String TERRITORY_LIST = "dao/customer?a=getTerritories";
	/**
	 * The action value setRespondedType appears on three paths: v5 appsettings here, cases in
	 * CASE_MARK_RESPOND and estimates in ESTIMATE_RESPONSE_TYPE.
	 */
	public static final String V5_SET_RESPONSE_TYPE = "dao/v5/appsettings?a=setRespondedType";

	public static final String OPPORTUNTITY_CASES_LIST = "dao/v6/opportunities?a=displayCasesDetails";
	public static final String OPPORTUNTITY_LEADS_LIST = "dao/v6/opportunities?a=getLeadByOpportunityId";
	/**
	 * Uses "dao/invoiceweb", unlike the other opportunity lists on either side of it, which use
	 * "dao/v6/opportunities".
	 */
	public static final String OPPORTUNTITY_INVOICES_LIST = "dao/invoiceweb?a=getInvoiceList";
	public static final String OPPORTUNTITY_ESTIMATES_LIST = "dao/v6/opportunities?a=displayEstimateDetails";
	public static final String OPPORTUNTITY_CONTACTS_LIST = "dao/v6/opportunities?a=getContactsByOpportunityId";
	public static final String OPPORTUNTITY_CUSTOMERS_LIST = "dao/v6/opportunities?a=getOpportunityCustomer";
	public static final String OPPORTUNTITY_PROJECTS_LIST = "dao/v6/opportunities?a=getProjectOpportunities";
	public static final String CONTACT_CUSTOMERS_LIST = "dao/v5/contacts?a=getContactCustomers";

	/**
	 * The forecast and pipeline entries down to OPPORTUNITIES_SALES_FUNNEL_DATA are relative and
	 * differ only in the action value on "dao/v6/opportunities".
	 */
	public static final String OPPORTUNITIES_GET_FORECAST_MONTH = "dao/v6/opportunities?a=getMonthsForForecast";
	public static final String OPPORTUNITIES_GET_PIPELINE_CHART_DATA = "dao/v6/opportunities?a=getPipeLineChartDataByDuration";
	public static final String OPPORTUNITIES_GET_PIPELINE_YEARS = "dao/v6/opportunities?a=getPipeLineyears";
	public static final String OPPORTUNITIES_BY_STAGE_DATA = "dao/v6/opportunities?a=getPipelineChartData";
	public static final String OPPORTUNITIES_GET_QUARTER_PIPELINE_DATA = "dao/v6/opportunities?a=getPipeLineChartDataByQuarterDuration";

	public static final String OPPORTUNITIES_SALES_STAGE_BY_ID = "dao/v6/opportunities?a=getSalesStagesbyOpportunityId";
	public static final String OPPORTUNITIES_SALES_FUNNEL_DATA = "dao/v6/opportunities?a=getSalesFunnelChartData";
	public static final String REFERENCE_LIST = "dao/v6/search?a=search";

	public static final String ADD_UPDATE_TAG = "dao/v5/appsettings?a=addOrUpdateTag";
	public static final String CUSTOMER_CASES_LIST = "commonservlet?a=getAllCasesByObjectIdAndObjectRefId";
	/**
	 * Holds exactly the same text as CUSTOMER_CASES_LIST. As equal compile-time constants they are
	 * the same interned String instance, but the fields are declared separately, so changing one
	 * does not change the other.
	 */
	public static final String CONTACT_CASES_LIST = "commonservlet?a=getAllCasesByObjectIdAndObjectRefId";
	public static final String CASE_CONTACTS_LIST = "dao/v6/cases?a=getCasesContact";
	public static final String CASE_CUSTOMERS_LIST = "dao/v6/cases?a=getCasesCustomer";
	public static final String GETTING_ACCESS_LINK = "dao/customer?a=getAccessToAppLinkAction";
	public static final String CASES_CONFIG = "dao/v6/cases?a=getConfigData";
	/**
	 * Case list, saved-search, text-search and advanced-search entries are absolute and
	 * unversioned. The case by-id, create, update and delete entries are relative.
	 */
	public static final String CASES_LIST = BASE_URL + "dao/v6/cases?a=getAll";
	public static final String CASES_BY_ID = "dao/v6/cases?a=getById";
	public static final String CASES_CREATE = "dao/v6/cases?a=save";
	public static final String CASES_UPDATE = "dao/v6/cases?a=update";
	public static final String CASES_SAVED_SEARCH = BASE_URL + "dao/v6/cases?a=getSavedSearchCases";
	public static final String CASES_BY_SEARCH_TEXT = BASE_URL
			+ "dao/v6/cases?a=getAllBySearchText";
	public static final String CASES_BY_ADVANCE_SEARCH = BASE_URL + "dao/v6/cases?a=getAllByAdvancedSearch";
	public static final String CASES_UPDATE_FOLLOWUP_STATUS = "dao/v6/cases?a=updateFollowUpStatus";
	public static final String CASES_DELETE = "dao/v6/cases?a=delete";
	public static final String CASES_RESTORE = "dao/v6/cases?a=restore";
	public static final String CASES_DELETE_FOREVER = "dao/v6/cases?a=deleteForever";

	public static final String CASE_MARK_RESPOND = "dao/v6/cases?a=setRespondedType";
	public static final String CREATE_CASE_PRIORITY = "dao/v6/cases?a=createCasePriority";
	public static final String CREATE_CASE_SOURCE = "dao/v6/cases?a=createOrUpdateCaseSource";
	public static final String CREATE_CASE_STATUS = "dao/v6/cases?a=createCaseStatus";
	public static final String CREATE_CASE_TYPE = "dao/v6/cases?a=createCaseType";

	// Customapp.
	public static final String CUSTOM_CONFIG = "dao/v6/customapp?a=getConfigData";
	/**
	 * Custom-app list and search entries are absolute. Config, by-id, create, update, delete and
	 * restore are relative.
	 */
	public static final String CUSTOM_LIST = BASE_URL
			+ "dao/v6/customapp?a=getAll";
	public static final String CUSTOM_BY_ID = "dao/v6/customapp?a=getById";
	public static final String CUSTOM_CREATE = "dao/v6/customapp?a=save";
	public static final String CUSTOM_UPDATE = "dao/v6/customapp?a=update";
	public static final String CUSTOM_SEARCH_BY_TEXT = BASE_URL
			+ "dao/v6/customapp?a=getAllBySearchText";
	public static final String CUSTOM_BY_SEARCH_ID = BASE_URL
			+ "dao/v6/customapp?a=getAllBySearchId";
	public static final String CUSTOM_BY_ADVANCE_SEARCH = BASE_URL + "dao/v6/customapp?a=getAllByAdvancedSearch";
	public static final String CUSTOM__DELETE_FOREVER = "dao/v6/customapp?a=deleteForever";
	public static final String CUSTOM_RESTORE = "dao/v6/customapp?a=restore";
	public static final String CUSTOM_DELETE = "dao/v6/customapp?a=delete";
	/**
	 * Absolute, but on "dao/v5/appsettings" rather than the customapp path the other CUSTOM_
	 * entries use.
	 */
	public static final String CUSTOM_VIEW = BASE_URL + "dao/v5/appsettings?a=getAllByCustomView";

	public static final String GET_SUPPLIER_CONTACTS = "dao/v6/suppliers?a=getSupplierContacts";
	/**
	 * The purchase-order list, by-search-id and advanced-search entries are absolute and
	 * unversioned. The purchase-order text search, create and update entries are relative.
	 */
	public static final String PURCHASE_ORDER_LIST = BASE_URL
			+ "dao/v6/purchaseorders?a=getAll";
	public static final String PO_BY_SEARCH_ID = BASE_URL
			+ "dao/v6/purchaseorders?a=getAllBySearchId";
	public static final String PURCHASE_ORDER_SEARCH_BY_TEXT = "dao/v6/purchaseorders?a=getAllBySearchText";
	public static final String PURCHASE_ORDER_CREATE = "dao/v6/purchaseorders?a=save";
	public static final String PURCHASE_ORDER_UPDATE = "dao/v6/purchaseorders?a=update";
	public static final String PURCHASE_ORDER_ADVANCED_SEARCH = BASE_URL
			+ "dao/v6/purchaseorders?a=getAllByAdvancedSearch";
	/**
	 * Absolute, on the "purchaserequisitions" path, not "purchaseorders".
	 */
	public static final String PURCHASE_ORDER_REQUISITIONS = BASE_URL
			+ "dao/v6/purchaserequisitions?a=getAll";
	/**
	 * The supplier list and the two supplier searches after SUPPLIER_SEARCH_BY_TEXT are absolute.
	 * That text search and the other supplier entries are relative.
	 */
	public static final String SUPPLIER_LIST = BASE_URL
			+ "dao/v6/suppliers?a=getAll";
	public static final String SUPPLIER_CREATE = "dao/v6/suppliers?a=save";
	public static final String SUPPLIER_CONFIG = "dao/v6/suppliers?a=getConfigData";

	public static final String SUPPLIER_BY_ID = "dao/v6/suppliers?a=getById";
	public static final String SUPPLIER_UPDATE = "dao/v6/suppliers?a=update";
	public static final String SUPPLIER_DELETE = "dao/v6/suppliers?a=delete";

	public static final String SUPPLIER_RESTORE = "dao/v6/suppliers?a=restore";
	public static final String SUPPLIER_DELETE_FOREVER = "dao/v6/suppliers?a=deleteForever";

	public static final String SUPPLIER_SEARCH_BY_TEXT = "dao/v6/suppliers?a=getAllBySearchText";
	public static final String SUPPLIER_BY_SEARCH_ID = BASE_URL
			+ "dao/v6/suppliers?a=getAllBySearchId";
	public static final String SUPPLIER_BY_ADVANCED_SEARCH = BASE_URL
			+ "dao/v6/suppliers?a=getAllByAdvancedSearch";
	/**
	 * Relative, with no "ac" parameter, while the expense list and search entries below add
	 * "&ac=expense_reports" and the version.
	 */
	public static final String EXPENSE_CONFIG = "dao/v6/expensereports?a=getConfigData";
	public static final String EXPENSE_LIST = BASE_URL
			+ "dao/v6/expensereports?a=getAll&ac=expense_reports" + SETTINGS_VERSION;
	public static final String EXPENSE_LIST_UNREPORTED = BASE_URL
			+ "dao/v6/expensereports?a=getAllExpense&ac=expense_reports"
			+ SETTINGS_VERSION;
	public static final String EXPENSE_CREATE_EXPENSE = "dao/v6/expensereports?a=createExpense";
	public static final String EXPENSE_CREATE_EXPENSE_REPORT = "dao/v6/expensereports?a=save";
	public static final String EXPENSE_BY_SEARCH_ID = BASE_URL
			+ "dao/v6/expensereports?a=getAllBySearchId&ac=expense_reports"
			+ SETTINGS_VERSION;
	public static final String EXPENSE_BY_ADVANCED_SEARCH = BASE_URL
			+ "dao/v6/expensereports?a=getAllByAdvancedSearch&ac=expense_reports"
			+ SETTINGS_VERSION;
	public static final String EXPENSE_BY_SEARCH_TEXT = BASE_URL
			+ "dao/v6/expensereports?a=getAllBySearchText&ac=expense_reports"
			+ SETTINGS_VERSION;
	public static final String EXPENSE_REPORT_UPDATE = "dao/v6/expensereports?a=update";
	public static final String EXPENSE_UPDATE = "dao/v6/expensereports?a=updateExpense";
	public static final String EXPENSE_REPORT_DELETE = "dao/v6/expensereports?a=delete";
	public static final String REMOVE_EXPENSE_ACCOUNT = "dao/v6/expensereports?a=deleteExpenseAccount";
	
	public static final String EXPENSE_DELETE_ = "dao/v6/expensereports?a=deleteExpense";
	public static final String EXPENSE_REPORT_BY_ID = "dao/v6/expensereports?a=getById";
	public static final String EXPENSE_SYNC_TRANSACTIONS = "dao/v6/expensereports?a=fetchAccountTransactions";
	public static final String EXPENSE_RESTORE = "dao/v6/expensereports?a=restore";
	/**
	 * Approve, auto-approve, reject and submit-for-approval use "dao/v6/approvalflows", not
	 * "expensereports". The expense part exists only in the names. TIME_SHEETS_AUTO_APPROVE, by
	 * contrast, stays on the timesheets path.
	 */
	public static final String EXPENSE_APPROVAL = "dao/v6/approvalflows?a=approve";
	public static final String EXPENSE_AUTO_APPROVE = "dao/v6/approvalflows?a=autoApprove";
	public static final String EXPENSE_REJECT = "dao/v6/approvalflows?a=reject";
	public static final String EXPENSE_SUBMITFORAPPROVAL = "dao/v6/approvalflows?a=submitForApproval";
	public static final String EXPENSE_DELETE_FOREVER = "dao/v6/expensereports?a=deleteForever";
	// Estimate
	public static final String ESTIMATE_CONFIG = "dao/v6/estimates?a=getConfigData";
	public static final String ESTIMATE_LIST = BASE_URL
			+ "dao/v6/estimates?a=getAll";
	public static final String ESTIMATE_CREATE = "dao/v6/estimates?a=save";
	public static final String ESTIMATE_BY_ID = "dao/v6/estimates?a=getById";
	public static final String ESTIMATE_CONTACTS_BY_ID = "dao/v6/contacts?a=getById";
	public static final String ESTIMATE_UPDATE = "dao/v6/estimates?a=update";
	public static final String ESTIMATE_RESTORE = "dao/v6/estimates?a=restore";
	public static final String ESTIMATE_DELETE_FOREVER = "dao/v6/estimates?a=deleteForever";
	/**
	 * These three estimate searches end with a literal "&v=1" instead of SETTINGS_VERSION. The
	 * text is the same today, but a change to SETTINGS_VERSION does not reach them.
	 */
	public static final String ESTIMATE_BY_ADVANCED_SEARCH = BASE_URL
			+ "dao/v6/estimates?a=getAllByAdvancedSearch&ac=estimates&v=1";
	public static final String ESTIMATE_BY_SEARCH_TEXT = BASE_URL
			+ "dao/v6/estimates?a=getAllBySearchText&ac=estimates&v=1";
	public static final String ESTIMATE_BY_SEARCH_ID = BASE_URL
			+ "dao/v6/estimates?a=getAllBySearchId&ac=estimates&v=1";
	public static final String ESTIMATE_DELETE = "dao/v6/estimates?a=deleteEstimate";
	public static final String ESTIMATE_RESPONSE_TYPE = "dao/v6/estimates?a=setRespondedType";
	public static final String ESTIMATE_SEND_EMAIL = "dao/v6/estimates?a=sendEstimateEmail";
	public static final String SENT_ESTIMATE_DETAIL = "dao/v6/estimates?a=getSendEstimateDetails";
	public static final String ESTIMATE_PRINT_PDF = "dao/v6/estimates?a=estimatePrintPDF";
	public static final String ESTIMATE_VOID = "dao/v6/estimates?a=voidEstimate";
	public static final String ESTIMATE_ARCHIEVE = "dao/v6/estimates?a=archiveEstimates";
	/**
	 * Same text as INVOICE_REMINDER_BY_OBJECTID, on "commonservlet" directly after BASE_URL.
	 */
	public static final String ESTIMATE_REMINDER_BY_OBJECTID = BASE_URL
			+ "commonservlet?a=getReminderListByObjectId";
	
	public static final String INVOICE_CHECK_INVOICENUMBER_EXISTS = "dao/v6/invoice?a=checkInvoiceNumberExists";
	public static final String INVIOCE_TOTAL_BY_CUSTOMER = "dao/v6/invoice?a=getInvoiceTotalsByCustomerId";
	public static final String INVOICE_TOTAL_CREDITS = "dao/v6/invoice?a=getTotalCreditsForCustomer";
	/**
	 * Absolute, with "&ac=invoices" and the version, matching INVOICE_BY_SEARCH_TEXT. INVOICE_LIST
	 * has neither.
	 */
	public static final String INVOICE_BY_SEARCH_ID = BASE_URL
			+ "dao/v6/invoice?a=getAllBySearchId&ac=invoices" + SETTINGS_VERSION;
	/**
	 * On "commonservlet", not the invoice path, like the reminder lookups.
	 */
	public static final String INVOICE_UPDATE_REMINDERS = "commonservlet?a=updateReminder";
	public static final String INVOICE_UPDATE = "dao/v6/invoice?a=update";
	public static final String INVOICE_UN_PAID = "dao/v6/invoice?a=getAllUnpaidDbInvoiceListByCustomer";
	public static final String TIMESHEETS_BY_CUSTOMER = "dao/v6/invoice?a=getTimesheetsByCustomer";
	public static final String INVOICE_DATA_FROM_TS = "dao/invoiceweb?a=getSelectedTimesheetDetails";
	public static final String UPDATE_BILLING_RATE = "dao/v6/projects?a=updateBillingRate";


	/**
	 * Absolute, on the invoice path, with an order-search action value.
	 */
	public static final String INVOICE_FROM_ORDER_LIST = BASE_URL
			+ "dao/v6/invoice?a=getAllOrdersBySearchText";

	// changes for contacts
	public static final String CONTACT_LIST = BASE_URL
			+ "dao/v6/contacts?a=getAll";
	public static final String CONTACTS_CONFIG_DATA = "dao/v6/contacts?a=getConfigData&ac=contacts";
	public static final String CONTACT_CREATE = "dao/v6/contacts?a=save&ac=contacts";
	public static final String CONTACT_GET_BY_ID = "dao/v6/contacts?a=getById&ac=contacts";
	public static final String CONTACT_EDIT = "dao/v6/contacts?a=update&ac=contacts";
	/**
	 * Uses the unversioned "dao/contact" path while keeping "&ac=contacts". The other contact
	 * entries here use "dao/v6/contacts".
	 */
	public static final String CONTACT_UPDATE_FOLLOWUP_STATUS = "dao/contact?a=updateFollowUpStatus&ac=contacts";
	public static final String CONTACT_BY_SEARCH_TEXT = BASE_URL
			+ "dao/v6/contacts?a=getAllBySearchText&ac=contacts" + SETTINGS_VERSION;
	public static final String CONTACTS_BY_SEARCH_ID = BASE_URL
			+ "dao/v6/contacts?a=getAllBySearchId";
	public static final String CONTACT_BY_ADVANCED_SEARCH = BASE_URL
			+ "dao/v6/contacts?a=getAllByAdvancedSearch";
	/**
	 * Uses the singular "dao/v5/project" path, like DELETE_MILE_STONE and REMOVE_SUB_PROJECT.
	 */
	public static final String GANTT_CHART_DATA = "dao/v5/project?a=getProjectGanttChartData";

	/**
	 * The setting-list saves here and CREATE_LEAD_SOURCE share "dao/v5/appsettings". The other
	 * create entries go to each record type's own v6 path.
	 */
	public static final String SAVE_EMPLOYEE_RANGE = "dao/v5/appsettings?a=saveEmployeeRange";
	public static final String ADD_UPDATE_INDUSTRY = "dao/v5/appsettings?a=addOrUpdateIndustry";
	public static final String SAVE_SEGMENT = "dao/v5/appsettings?a=saveSegment";
	public static final String SAVE_MARKET = "dao/v5/appsettings?a=saveMarket";

	public static final String NOTE_CONFIG = "dao/note?a=getConfigData";
	public static final String CONTACT_DUPLICATES = "dao/v6/contacts?a=getAllDuplicateContacts";
	public static final String CREATE_CONTACT_CATEGORY = "dao/v6/contacts?a=createContactCategory";
	public static final String CREATE_CONTACT_TYPE = "dao/v6/contacts?a=createContactType";
	public static final String CREATE_LEAD_SOURCE = "dao/v5/appsettings?a=createLeadSource";
	public static final String CREATE_CONTACT_STATUS = "dao/v6/contacts?a=createStatus";
	public static final String CREATE_LEAD_STATUS = "dao/v6/leads?a=createLeadStatus";
	public static final String CREATE_LEAD_RANK = "dao/v6/leads?a=createLeadRank";
	public static final String CREATE_OPPORTUNITY_TYPE = "dao/v6/opportunities?a=createOpportunityType";
	public static final String CREATE_SALES_STAGE = "dao/v6/opportunities?a=createSalesStage";
	/**
	 * Campaign creation and its uniqueness check share the unversioned "dao/campaign" path.
	 */
	public static final String CREATE_CAMPAIGN = "dao/campaign?a=createCampaign";
	public static final String CAMPAIGN_UNIQUE_CHECK = "dao/campaign?a=campaignUniqueCheck";
	public static final String EMAIL_CONFIG = "dao/emails?a=getConfigData";

	/**
	 * Event, follow-up and task creation share "dao/activities" with the matching update entries
	 * higher up.
	 */
	public static final String EVENT_CREATE = "dao/activities?a=createEvent";
	public static final String FOLLOWUP_CREATE = "dao/activities?a=createFollowUpActivity";
	public static final String TASK_CREATE = "dao/activities?a=createTask";
	/**
	 * The only entry that fixes a parameter other than a, ac or v: "activityType=Task" is built
	 * in. Callers append further parameters after it with "&". Sending activityType again would
	 * put it in the query twice.
	 */
	public static final String TASK_ASSOCIATED_OBJECTS = "dao/activities?a=getAssociatedObjectFromTask&activityType=Task";
	/**
	 * On "dao/activitiesservlet", like PAUSE_WORK_LOG and RESTART_WORK_LOG, not on
	 * "dao/activities".
	 */
	public static final String TASK_WORK_LOGS = "dao/activitiesservlet?a=getActivityWorkLogs";

	public static final String PROJECT_OPPORTUNITIES_LIST = "dao/v6/projects?a=getProjectOpportunities";

	public static final String SELECT_CONTRACT = "dao/v6/contracts?a=searchContracts";

	/**
	 * Single and multi tax creation share "dao/v6/appfinsettings" and differ only in the action
	 * value.
	 */
	public static final String SINGLE_TAX_CREATE = "dao/v6/appfinsettings?a=createSingleTax";
	public static final String MULTI_TAX_CREATE = "dao/v6/appfinsettings?a=createMultiTax";

	// for project related activities
	public static final String PROJECT_EXPENSEREPORTS_LIST = "dao/v6/projects?a=getProjectExpenseReports";
	public static final String PROJECT_REQUIREMENTS_LIST = "dao/v6/projects?a=getProjectRequirements";
	public static final String PROJECT_REQUIREMENT_CASES = "dao/v6/projects?a=getProjectRequirementsAndCasesLists";
	public static final String ADD_PROJECT_TO_REQUIREMENT = "dao/v6/requirements?a=addProjectsToRequirement";
	public static final String REMOVE_PROJECT_REQUIREMENT = "dao/v6/requirements?a=removeProjectFromRequirement";
	public static final String PROJECT_ESTIMATES_LIST = "dao/v6/projects?a=getProjectEstimates";
	public static final String PROJECT_CONTACTS_LIST = "dao/v6/projects?a=getProjectContacts";
	public static final String PROJECT_CUSTOMERS_LIST = "dao/v6/projects?a=getProjectCustomers";
	public static final String PROJECT_CASES_LIST = "dao/v6/projects?a=getProjectCases";
	public static final String ADD_CASE = "dao/v5/projects?a=addCasesToProject";
	public static final String REMOVE_CASE = "dao/v5/projects?a=removeCase";
	public static final String CREATE_EMPLOYEE = "dao/v6/projects?a=createEmployee";
	public static final String ADD_PROJECT_PRIORITY = "dao/v6/projects?a=createOrUpdatePriority";
	public static final String ADD_PROJECT_STATUS = "dao/v6/projects?a=createOrUpdateStatus";
	public static final String PROJECT_TIMESHEETS_LIST = "dao/v6/projects?a=getProjectTimesheets";

	// TimeSheet
	public static final String TIME_SHEETS_LIST = BASE_URL
			+ "dao/v6/timesheets?a=getAll&ac=timesheets" + SETTINGS_VERSION;
	/**
	 * Uses the unversioned "dao/timesheet" path, unlike the v6 timesheet entries around it.
	 */
	public static final String TIME_SHEETS_GET_SUBMIT_DATA = "dao/timesheet?a=getTimeseheetSubmitData";
	public static final String TIME_SHEETS_CONFIG = "dao/v6/timesheets?a=getConfigData";
	public static final String TIME_SHEETS_CREATE = "dao/v6/timesheets?a=save";
	public static final String TIME_SHEETS_BY_ID = "dao/v6/timesheets?a=getById";
	public static final String TIME_SHEETS_SEARCH_BY_TEXT = BASE_URL
			+ "dao/v6/timesheets?a=getAllBySearchText&ac=timesheets" + SETTINGS_VERSION;
	public static final String TIME_SHEETS_BY_SEARCH_ID = BASE_URL
			+ "dao/v6/timesheets?a=getAllBySearchId&ac=timesheets" + SETTINGS_VERSION;
	public static final String TIME_SHEETS_BY_ADVANCED_SEARCH = BASE_URL
			+ "dao/v6/timesheets?a=getAllByAdvancedSearch&ac=timesheets" + SETTINGS_VERSION;
	public static final String TIME_SHEETS_UPDATE = "dao/v6/timesheets?a=update";
	/**
	 * Delete, approve, reject, submit and auto-approve for timesheets each have their own action
	 * value on the timesheets path. Unlike expense approvals, none of them goes through
	 * "approvalflows".
	 */
	public static final String TIME_SHEETS_DELETE = "dao/v6/timesheets?a=deleteTimesheet";
	public static final String TIME_SHEETS_APPROVE = "dao/v6/timesheets?a=approveTimesheet";
	public static final String TIME_SHEETS_REJECT = "dao/v6/timesheets?a=rejectTimesheet";
	public static final String TIME_SHEETS_SUBMIT = "dao/v6/timesheets?a=submitTimesheet";
	public static final String TIME_SHEETS_AUTO_APPROVE = "dao/v6/timesheets?a=autoApprove";
	public static final String TIME_SHEETS_UPDATE_APPROVER = "dao/v6/timesheets?a=updateApproverName";

	/**
	 * Extended-app access is checked on "dao/v5/appsettings", and the list comes from
	 * "dao/appsservlet", the same path as MYWORKQUEUE_GETALLAPPS.
	 */
	public static final String EXTENDED_APP_ACCESS = "dao/v5/appsettings?a=hasAccessToExtentedApp";
	public static final String EXTENDED_APP_LIST = "dao/appsservlet?a=getAllObjectsByObjectId";

	/**
	 * The three financial-period entries are relative "commonservlet" paths that differ only in
	 * the action value. Joined to BASE_URL, each gets the same one-slash form as the work-queue
	 * entries.
	 */
	public static final String FINANCIAL_QUARTER = "commonservlet?a=getFinancialQuarter";
	public static final String FINANCIAL_MONTH = "commonservlet?a=getFinancialMonth";
	public static final String FINANCIAL_YEAR = "commonservlet?a=getFinancialYear";
}
