/*
 * Holds the app's local SQLite schema: one shared helper builds a fixed set of cache tables when
 * the database is first opened, and drops and rebuilds them whenever the version changes. Most
 * tables come in pairs per business object. The list table's name comes from
 * ListHelper.getListTableName and the detail table's from ListHelper.getDetailTableName, so the
 * same ListHelper calls recur in onCreate, dropAllTables and deleteAllRecordsFromTables and must
 * be kept in step. deleteAllRecordsFromTables empties rows but keeps the schema, checking each
 * table with isTableExists first. Callers get the helper through getInstance, and SQLiteOpenHelper
 * decides when onCreate or onUpgrade runs.
 */
package com.velviza.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.contentproviders.ListHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * SQLite has no boolean type, so 0 and 1 are the values for flag columns stored as INTEGER,
	 * matching the DEFAULT 0 on territory_list.has_child.
	 */
	public static final int FALSE = 0;
	public static final int TRUE = 1;
	
	/**
	 * Created lazily by getInstance and never reset, so every caller in the process shares this
	 * one helper and the connection it opens.
	 */
	private static DBHelper instance;
	
	/**
	 * Gets a singleton instance of {@code DBHelper}
	 * 
	 * @param context
	 *            The Context for the application. This is passed on to the
	 *            constructor of the SQLiteOpenHelper
	 * @return An singleton instance of {@code DBHelper}
	 */
	public synchronized static DBHelper getInstance(Context context) {
		// The method is synchronized on the class, so two threads racing on the first call still
		// create only one helper. Later calls ignore their context argument and return the
		// instance built with the first context.
		if (instance == null) {
			instance = new DBHelper(context);
		}

		return instance;
	}

	/**
	 * Private so getInstance is the only way to get a helper. A second helper on the same file
	 * would open its own connection.
	 */
	private DBHelper(Context context) {
		// Passing null as the cursor factory gives SQLiteOpenHelper's default cursors. A change in
		// DATABASE_VERSION is what makes SQLiteOpenHelper call onUpgrade on the next open.
		super(context, AppConstants.DATABASE_NAME, null,AppConstants.DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this once, inside its own transaction, the first time
	 * getWritableDatabase or getReadableDatabase finds no database file. onUpgrade also calls it
	 * after dropping tables, which is why every statement uses IF NOT EXISTS.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// tableName is reused for every per-object table below. Each CREATE string takes its value
		// at the point it is built, so reassigning it later does not change strings already built.
		String tableName = ListHelper.getListTableName(AppConstants.OBJECT_CONTACTS);
		// A list-table layout shared by most objects: list_identifier names which list a row
		// belongs to, last_query_date records when it was fetched, and sort_field_value holds the
		// ordering key. With no primary key or unique constraint, inserting the same object_id
		// twice keeps both rows. The name is wrapped in single quotes, which SQLite accepts as an
		// identifier here, and sqlite_master stores it without the quotes.
		String contactsListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";
		tableName = ListHelper.getListTableName(AppConstants.OBJECT_CUSTOMERS);
		String customersListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";
		tableName = ListHelper.getListTableName(AppConstants.OBJECT_LEADS);
		String leadsListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";
		tableName = ListHelper.getListTableName(AppConstants.OBJECT_OPPORTUNITIES);
		String oppListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";

		// The detail-table layout keeps one object's full record as text in object_data, keyed by
		// object_id. Here too nothing stops duplicate object_id rows, so whatever writes the table
		// decides whether to replace or append.
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_CONTACTS);
		String contactDetailTable = "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_CUSTOMERS);
		String customerDetailTable = "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_LEADS);
		String leadDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_OPPORTUNITIES);
		String oppDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_EMAIL);
		String emailDetailTable = "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";

		// The email list differs from the other ListHelper list tables by also carrying
		// object_data, so a list row can hold its own payload and the detail table is not always
		// needed.
		tableName = ListHelper.getListTableName(AppConstants.OBJECT_EMAIL);
		String emailListTable = "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT, "+
				"last_query_date TEXT, " +
				"sort_field_value INTEGER);";

		// The remaining object types from here to OBJECT_CUSTOM repeat the same list and detail
		// shapes. Adding a type means adding its pair here, its execSQL calls at the end of this
		// method, its DROPs in dropAllTables and its deletes in deleteAllRecordsFromTables.
		tableName = ListHelper.getListTableName(AppConstants.OBJECT_CASES);
		String caseListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_CASES);
		String caseDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_EXPENSE_REPORT);
		String expenseReportListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_EXPENSE_REPORT);
		String expenseReportDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";
		tableName = ListHelper.getListTableName(AppConstants.OBJECT_INVOICE);
		String invoiceListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_INVOICE);
		String invoiceDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";
		tableName = ListHelper.getListTableName(AppConstants.OBJECT_ESTIMATES);
		String estimateListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_ESTIMATES);
		String estimateDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";
		tableName = ListHelper.getListTableName(AppConstants.OBJECT_WORKODERS);
		String workOrdersListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_WORKODERS);
		String workOrdersDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_TIMESHEETS);
		String timeSheetListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_TIMESHEETS);
		String timeSheetDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_ORDERS);
		String ordersListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";

		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_ORDERS);
		String ordersDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_PROJECTS);
		String projectsListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";

		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_PROJECTS);
		String projectsDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_SUPPLIER);
		String supplierListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";

		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_SUPPLIER);
		String supplierDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";


		tableName = ListHelper.getListTableName(AppConstants.OBJECT_INVENTORY_MANAGEMENT);
		String inventoryListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";

		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_INVENTORY_MANAGEMENT);
		String inventoryDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";


		tableName = ListHelper.getListTableName(AppConstants.OBJECT_PURCHASE_ORDERS);
		String purchaseOrdersListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";

		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_PURCHASE_ORDERS);
		String purchaseOrdersDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";


		tableName = ListHelper.getListTableName(AppConstants.OBJECT_MOVE_TRANSACTION);
		String moveTransactionListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";

		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_MOVE_TRANSACTION);
		String moveTransactionDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";


		tableName = ListHelper.getListTableName(AppConstants.OBJECT_RECEIVING);
		String receivingListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";

		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_RECEIVING);
		String receivingDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_CUSTOM);
		String customListTable = "CREATE TABLE IF NOT EXISTS '"
				+ tableName
				+ "'(" +
				"list_identifier TEXT, " +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"last_query_date TEXT, "+
				"sort_field_value INTEGER);";

		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_CUSTOM);
		String customDetailTable =  "CREATE TABLE IF NOT EXISTS '" +
				tableName +
				"'(" +
				"object_id INTEGER, " +
				"_id INTEGER, " +
				"object_data TEXT);";




		// This table holds the signed-in user's profile and settings. id is AUTOINCREMENT, so a
		// cleared table does not reuse old ids, because SQLite tracks the highest id in
		// sqlite_sequence.
		String appDataTable = "CREATE TABLE IF NOT EXISTS appuserdata"
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "user_privilege_map TEXT, "
				+ "user_roles TEXT, "
				+ "first_name TEXT, "
				+ "last_name TEXT, "
				+ "full_name TEXT, "
				+ "check_roles INTEGER, "
				+ "employee_id TEXT, "
				+ "email_id TEXT, "
				+ "country_code TEXT, "
				+ "date_pattern TEXT, "
				+ "currency_code TEXT, "
				+ "is_super_user TEXT, "
				+ "timezone_short_code TEXT"
				+ ");";

		// Per-object configuration and label text, told apart by object_id and firm_id. The
		// AUTOINCREMENT id is the only key, so several rows can exist for the same object_id and
		// firm_id pair.
		String appConfigDataTable = "CREATE TABLE IF NOT EXISTS appconfigdata"
				+"(id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+"object_id INTEGER, "
				+"firm_id " +"INTEGER, "
				+"config_data TEXT, "
				+"label_data TEXT"
				+");";

		// The country list uses country_id itself as the INTEGER PRIMARY KEY, so inserting an
		// existing country_id fails unless the insert uses a conflict strategy such as replace.
		// Name and code must not be null.
		String countriesTable = "CREATE TABLE IF NOT EXISTS appComCountries"
				+ "(country_id INTEGER PRIMARY KEY, "
				+ "country_name TEXT NOT NULL, "
				+ "country_code TEXT NOT NULL, "
				+ "date_format TEXT, "
				+ "currency_code TEXT"
				+ ");";

		String stateTable = "CREATE TABLE IF NOT EXISTS appcomstates"
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "state_id INTEGER, "
				+ "state_name TEXT, "
				+ "state_code TEXT, "
				+ "country_id INTEGER," +
				" FOREIGN KEY(country_id) REFERENCES appComCountries(country_id)"
				+ ");";

		// employee_id is the primary key, so each subordinate appears once. parent_employee_id
		// links a row to its manager's employee_id, which gives a tree that can be walked by
		// repeated lookups.
		String subordinatesTable = "CREATE TABLE IF NOT EXISTS subordinates"
				+ "(employee_id INTEGER PRIMARY KEY, "
				+ "first_name TEXT NOT NULL, "
				+ "last_name TEXT NOT NULL, "
				+ "parent_employee_id INTEGER"
				+ ");";

		// The activity-style lists (call logs, events, tasks, follow-ups, notes, documents,
		// agenda) use fixed literal names rather than ListHelper names. They keep the list columns
		// plus object_data, so they have no separate detail table.
		String calllogListTable = "CREATE TABLE IF NOT EXISTS calllog_list"
				+ "(list_identifier TEXT, "
				+ "object_id INTEGER, "
				+ "_id INTEGER, "
				+ "object_data TEXT, "
				+ "last_query_date TEXT, "
				+ "sort_field_value INTEGER);";

		String eventListTable = "CREATE TABLE IF NOT EXISTS event_list"
				+ "(list_identifier TEXT, "
				+ "object_id INTEGER, "
				+ "_id INTEGER, "
				+ "object_data TEXT, "
				+ "last_query_date TEXT, "
				+ "sort_field_value INTEGER);";

		String taskListTable = "CREATE TABLE IF NOT EXISTS task_list"
				+ "(list_identifier TEXT, "
				+ "object_id INTEGER, "
				+ "_id INTEGER, "
				+ "object_data TEXT, "
				+ "last_query_date TEXT, "
				+ "sort_field_value INTEGER);";

		String followupsListTable = "CREATE TABLE IF NOT EXISTS followups_list"
				+ "(list_identifier TEXT, "
				+ "object_id INTEGER, "
				+ "_id INTEGER, "
				+ "object_data TEXT, "
				+ "last_query_date TEXT, "
				+ "sort_field_value INTEGER);";

		String notesListTable = "CREATE TABLE IF NOT EXISTS notes_list"
				+ "(list_identifier TEXT, "
				+ "object_id INTEGER, "
				+ "_id INTEGER, "
				+ "object_data TEXT, "
				+ "last_query_date TEXT, "
				+ "sort_field_value INTEGER);";

		String documentListTable = "CREATE TABLE IF NOT EXISTS document_list"
				+ "(list_identifier TEXT, "
				+ "object_id INTEGER, "
				+ "_id INTEGER, "
				+ "object_data TEXT, "
				+ "last_query_date TEXT, "
				+ "sort_field_value INTEGER);";

		String myAgendaTable = "CREATE TABLE IF NOT EXISTS myagenda_list"
				+ "(list_identifier TEXT, "
				+ "object_id INTEGER, "
				+ "_id INTEGER, "
				+ "object_data TEXT, "
				+ "last_query_date TEXT, "
				+ "sort_field_value INTEGER);";

		// territory_list holds a hierarchy: parent_territory_id points at another row's
		// territory_id, and has_child lets a tree view decide whether a node can expand without
		// querying for children. is_enabled is stored as 0 or 1.
		String territoryListTable = "CREATE TABLE IF NOT EXISTS territory_list" +
				"(_id INTEGER PRIMARY KEY, " +
				"territory_id INTEGER, " +
				"territory_name TEXT, " +
				"is_enabled INTEGER, " +
				"parent_territory_id INTEGER, " +
				"has_child INTEGER DEFAULT 0" +
				");";

		// object_sort holds one remembered sort choice per _id: the display name, the column and
		// the order text.
		String objectSortTable =   "CREATE TABLE IF NOT EXISTS object_sort" +
				"(" +
				"_id" + " INTEGER PRIMARY KEY, " +
				"sort_column_name" + " TEXT, " +
				"sort_column" + " TEXT, " +
				"sort_order" + " TEXT" +
				");";

		// object_sort_column has no primary key, so it can hold many candidate sort columns under
		// the same _id. object_sort keeps a single chosen entry per _id.
		String objectSortColumnTable =   "CREATE TABLE IF NOT EXISTS object_sort_column" +
				"(" +
				"_id" + " INTEGER, " +
				"sort_column_name" + " TEXT, " +
				"sort_column" + " TEXT" +
				");";
		//Activity Config Data
		String actConfigDataTable = "CREATE TABLE IF NOT EXISTS activityconfigdata"
				+"(id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+"object_id INTEGER, "
				+"firm_id " +"INTEGER, "
				+"config_data TEXT"
				+");";
		//Offline data table
		String offlineDataTable = "CREATE TABLE IF NOT EXISTS offlineTable"
				+"(id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+"TableName TEXT, "
				+"firm_id " +"INTEGER, "
				+"repsonse_data TEXT"
				+");";

		// Each statement runs on its own, in the order listed. A failing statement throws out of
		// onCreate, and SQLiteOpenHelper then rolls back its transaction, so a first-time open
		// leaves no partial schema.
		db.execSQL(appDataTable);
		db.execSQL(appConfigDataTable);
		db.execSQL(countriesTable);
		// appComCountries is created just before this. SQLite does not need the referenced table
		// at CREATE time, but keeping this order keeps the reference readable.
		db.execSQL(stateTable);
		db.execSQL(subordinatesTable);
		// The per-object list and detail tables are interleaved with the fixed-name tables. Order
		// makes no difference beyond the shared transaction, because no statement depends on an
		// earlier one.
		db.execSQL(contactsListTable);
		db.execSQL(customersListTable);
		db.execSQL(leadsListTable);
		db.execSQL(oppListTable);
		db.execSQL(calllogListTable);
		db.execSQL(eventListTable);
		db.execSQL(taskListTable);
		db.execSQL(followupsListTable);
		db.execSQL(notesListTable);
		db.execSQL(documentListTable);
		db.execSQL(contactDetailTable);
		db.execSQL(customerDetailTable);
		db.execSQL(leadDetailTable);
		db.execSQL(myAgendaTable);
		db.execSQL(oppDetailTable);
		// Email's list table is the variant with object_data, so it must be created from
		// emailListTable and not from the common list layout.
		db.execSQL(emailListTable);
		db.execSQL(emailDetailTable);
		db.execSQL(territoryListTable);
		db.execSQL(objectSortTable);
		db.execSQL(objectSortColumnTable);
		db.execSQL(caseListTable);
		db.execSQL(caseDetailTable);
		db.execSQL(expenseReportListTable);
		db.execSQL(expenseReportDetailTable);
		db.execSQL(invoiceListTable);
		db.execSQL(invoiceDetailTable);
		db.execSQL(estimateListTable);
		db.execSQL(estimateDetailTable);
		db.execSQL(workOrdersListTable);
		db.execSQL(workOrdersDetailTable);
		db.execSQL(timeSheetListTable);
		db.execSQL(timeSheetDetailTable);
		db.execSQL(ordersListTable);
		db.execSQL(ordersDetailTable);
		db.execSQL(projectsListTable);
		db.execSQL(projectsDetailTable);
		db.execSQL(supplierListTable);
		db.execSQL(supplierDetailTable);
		db.execSQL(inventoryListTable);
		db.execSQL(inventoryDetailTable);
		db.execSQL(purchaseOrdersListTable);
		db.execSQL(purchaseOrdersDetailTable);
		db.execSQL(moveTransactionListTable);
		db.execSQL(moveTransactionDetailTable);
		db.execSQL(receivingListTable);
		db.execSQL(receivingDetailTable);
		db.execSQL(customListTable);
		db.execSQL(customDetailTable);
		// The last two CREATE strings, activity config and the offline response store, were built
		// above without their own line numbers. offlineTable keeps raw response text per TableName
		// and firm_id.
		db.execSQL(actConfigDataTable);
		db.execSQL(offlineDataTable);
	}

	/**
	 * oldVersion and newVersion are ignored: any move to a higher DATABASE_VERSION discards all
	 * cached rows and rebuilds the schema instead of migrating. SQLiteOpenHelper's default
	 * onDowngrade throws, so a lower version never reaches this method.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Tables must be dropped before onCreate runs. Otherwise CREATE TABLE IF NOT EXISTS would
		// keep each old table with its old columns and the new schema would never apply.
		dropAllTables(db);
		// This reuses the same creation path as a fresh install, so after the upgrade the database
		// matches a new one exactly for every table that was dropped.
		onCreate(db);
	}

	/**
	 * Every statement uses IF EXISTS, so dropping a table that an older schema never had is a
	 * no-op and not an error. The method runs inside the upgrade transaction that SQLiteOpenHelper
	 * opens.
	 */
	private void dropAllTables(SQLiteDatabase db) {
		// The fixed-name tables are dropped by their literal names, spelled with the same case
		// used in onCreate, for example appComCountries.
		String deleteAppData = "DROP TABLE IF EXISTS appuserdata";
		db.execSQL(deleteAppData);
		String deleteAppConfig = "DROP TABLE IF EXISTS appconfigdata";
		db.execSQL(deleteAppConfig);
		String deleteCountries = "DROP TABLE IF EXISTS appComCountries";
		db.execSQL(deleteCountries);
		String deleteState = "DROP TABLE IF EXISTS appcomstates";
		db.execSQL(deleteState);
		String deleteSubordinates = "DROP TABLE IF EXISTS subordinates";
		db.execSQL(deleteSubordinates);
		// Per-object names are computed again through ListHelper. Whatever name onCreate used must
		// come back identical here, or the old table survives the drop.
		String tableName = ListHelper.getListTableName(AppConstants.OBJECT_CONTACTS);
		// The single-quoted form mirrors the CREATE statement, so a name from ListHelper resolves
		// the same way in both.
		String deleteContactsList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteContactsList);
		tableName = ListHelper.getListTableName(AppConstants.OBJECT_CUSTOMERS);
		String deleteCustomersList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteCustomersList);
		tableName = ListHelper.getListTableName(AppConstants.OBJECT_LEADS);
		String deleteLeadsList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteLeadsList);
		tableName = ListHelper.getListTableName(AppConstants.OBJECT_OPPORTUNITIES);
		String deleteOppList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteOppList);

		String deleteCalllogList = "DROP TABLE IF EXISTS calllog_list";
		db.execSQL(deleteCalllogList);

		String deleteEventList = "DROP TABLE IF EXISTS event_list";
		db.execSQL(deleteEventList);

		String deleteTaskList = "DROP TABLE IF EXISTS task_list";
		db.execSQL(deleteTaskList);

		String deleteFollowupsList = "DROP TABLE IF EXISTS followups_list";
		db.execSQL(deleteFollowupsList);

		String deleteNotesList = "DROP TABLE IF EXISTS notes_list";
		db.execSQL(deleteNotesList);

		String deleteDocumentList = "DROP TABLE IF EXISTS document_list";
		db.execSQL(deleteDocumentList);

		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_CONTACTS);
		String deleteContactDetail = "DROP TABLE IF EXISTS '" + tableName + "'";
		db.execSQL(deleteContactDetail);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_CUSTOMERS);
		String deleteCustomerDetail = "DROP TABLE IF EXISTS '" + tableName + "'";
		db.execSQL(deleteCustomerDetail);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_LEADS);
		String deleteLeadDetail = "DROP TABLE IF EXISTS '" + tableName + "'";
		db.execSQL(deleteLeadDetail);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_OPPORTUNITIES);
		String deleteOppDetail = "DROP TABLE IF EXISTS '" + tableName + "'";
		db.execSQL(deleteOppDetail);

		String deleteMyAgenda = "DROP TABLE IF EXISTS myagenda_list";
		db.execSQL(deleteMyAgenda);
		tableName = ListHelper.getListTableName(AppConstants.OBJECT_EMAIL);
		String deleteEmailList = "DROP TABLE IF EXISTS '" + tableName + "'";
		db.execSQL(deleteEmailList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_EMAIL);
		String deleteEmailTable = "DROP TABLE IF EXISTS '" + tableName + "'";
		db.execSQL(deleteEmailTable);
		String deleteObjectSort = "DROP TABLE IF EXISTS object_sort";
		db.execSQL(deleteObjectSort);
		String deleteObjectSortColumn = "DROP TABLE IF EXISTS object_sort_column";
		db.execSQL(deleteObjectSortColumn);
		tableName = ListHelper.getListTableName(AppConstants.OBJECT_CASES);
		String deleteCaseList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteCaseList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_CASES);
		String deleteCaseDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteCaseDetail);

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_EXPENSE_REPORT);
		String deleteExpenseReportList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteExpenseReportList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_EXPENSE_REPORT);
		String deleteExpenseReportDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteExpenseReportDetail);

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_INVOICE);
		String deleteInvoiceList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteInvoiceList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_INVOICE);
		String deleteInvoiceDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteInvoiceDetail);

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_ESTIMATES);
		String deleteEstimateList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteEstimateList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_ESTIMATES);
		String deleteEstimateDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteEstimateDetail);

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_WORKODERS);
		String deleteWorkOrdersList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteWorkOrdersList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_WORKODERS);
		String deleteWorkOrdersDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteWorkOrdersDetail);

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_TIMESHEETS);
		String deleteTimeSheetList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteTimeSheetList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_TIMESHEETS);
		String deleteTimeSheetDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteTimeSheetDetail);

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_ORDERS);
		String deleteOrdersList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteOrdersList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_ORDERS);
		String deleteOrdersDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteOrdersDetail);

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_PROJECTS);
		String deleteProjectsList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteProjectsList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_PROJECTS);
		String deleteProjectsDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteProjectsDetail);

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_SUPPLIER);
		String deleteSupplierList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteSupplierList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_SUPPLIER);
		String deleteSupplierDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteSupplierDetail);

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_INVENTORY_MANAGEMENT);
		String deleteInventoryList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteInventoryList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_INVENTORY_MANAGEMENT);
		String deleteInventoryDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteInventoryDetail);

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_PURCHASE_ORDERS);
		String deletePurchaseOrdersList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deletePurchaseOrdersList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_PURCHASE_ORDERS);
		String deletePurchaseOrdersDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deletePurchaseOrdersDetail);

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_MOVE_TRANSACTION);
		String deleteMoveTransactionList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteMoveTransactionList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_MOVE_TRANSACTION);
		String deleteMoveTransactionDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteMoveTransactionDetail);

		tableName = ListHelper.getListTableName(AppConstants.OBJECT_RECEIVING);
		String deleteReceivingList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteReceivingList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_RECEIVING);
		String deleteReceivingDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteReceivingDetail);


		tableName = ListHelper.getListTableName(AppConstants.OBJECT_CUSTOM);
		String deleteCustomList = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteCustomList);
		tableName = ListHelper.getDetailTableName(AppConstants.OBJECT_CUSTOM);
		String deleteCustomDetail = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteCustomDetail);


		// IF EXISTS makes this a no-op when the database holds no config_data table, as with one
		// built by this class's onCreate.
		tableName = "config_data";
		String deleteConfigData = "DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteConfigData);


		// offlineTable is dropped so its AUTOINCREMENT ids and stored responses restart with the
		// rebuilt table.
		tableName="offlineTable";
		String deleteOfflineTable="DROP TABLE IF EXISTS '" + tableName+ "'";
		db.execSQL(deleteOfflineTable);

	}

	/**
	 * Logs-out-style reset: it empties rows from most cache tables while keeping the schema, so
	 * the app can refill them without recreating the database. Each delete runs on its own, with
	 * no surrounding transaction, so an exception partway leaves earlier tables cleared and later
	 * ones untouched. appComCountries is not in the list and keeps its rows.
	 */
	public void deleteAllRecordsFromTables(){
		// The database is opened through the static AppAnalyticsUtil.dbHelper reference, not
		// through this object. getWritableDatabase may trigger onCreate or onUpgrade if the
		// database has not been opened yet.
		SQLiteDatabase db = AppAnalyticsUtil.dbHelper.getWritableDatabase();
		// The existence check comes before each delete because SQLiteDatabase.delete throws when
		// the table is missing. Each check costs one query against sqlite_master, about fifty in
		// total.
		if(isTableExists(db,"appuserdata")){
			db.delete("appuserdata",null,null);
		}
		if(isTableExists(db,"appconfigdata")){
			db.delete("appconfigdata", null, null);
		}
		if(isTableExists(db,"appcomstates")){
			db.delete("appcomstates", null, null);
		}
		if(isTableExists(db,"subordinates")){
			db.delete("subordinates", null, null);
		}
		if(isTableExists(db,"object_sort")){
			// The existence check takes the bare name while delete gets the quoted one.
			// sqlite_master stores names without quotes, and SQLite reads 'object_sort' in the
			// FROM position as that same table.
			db.delete("'object_sort'", null, null);
		}
		if(isTableExists(db,"object_sort_column")){
			db.delete("'object_sort_column'", null, null);
		}
		if(isTableExists(db,"calllog_list")){
			db.delete("calllog_list", null, null);
		}
		if(isTableExists(db,"event_list")){
			db.delete("event_list", null, null);
		}
		if(isTableExists(db,"task_list")){
			db.delete("task_list", null, null);
		}
		if(isTableExists(db,"followups_list")){
			db.delete("followups_list", null, null);
		}
		if(isTableExists(db,"notes_list")){
			db.delete("notes_list", null, null);
		}
		if(isTableExists(db,"document_list")){
			db.delete("document_list", null, null);
		}
		if(isTableExists(db,"myagenda_list")){
			db.delete("myagenda_list", null, null);
		}
		if(isTableExists(db,"myagenda_list")){
			db.delete("myagenda_list", null, null);
		}
		// ListHelper is called twice per table, once for the check and once for the delete. Both
		// calls must return the same name for the guarded delete to hit the table that was
		// checked.
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_EMAIL))){
			// A null whereClause with null args removes every row. The count it returns is not
			// used.
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_EMAIL) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_EMAIL))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_EMAIL) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_CONTACTS))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_CONTACTS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_CONTACTS))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_CONTACTS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_CUSTOMERS))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_CUSTOMERS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_CUSTOMERS))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_CUSTOMERS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_LEADS))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_LEADS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_LEADS))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_LEADS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_OPPORTUNITIES))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_OPPORTUNITIES) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_OPPORTUNITIES))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_OPPORTUNITIES) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_CASES))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_CASES) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_CASES))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_CASES) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_EXPENSE_REPORT))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_EXPENSE_REPORT) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_EXPENSE_REPORT))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_EXPENSE_REPORT) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_INVOICE))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_INVOICE) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_INVOICE))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_INVOICE) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_ESTIMATES))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_ESTIMATES) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_ESTIMATES))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_ESTIMATES) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_WORKODERS))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_WORKODERS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_WORKODERS))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_WORKODERS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_TIMESHEETS))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_TIMESHEETS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_TIMESHEETS))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_TIMESHEETS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_ORDERS))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_ORDERS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_ORDERS))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_ORDERS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_PROJECTS))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_PROJECTS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_PROJECTS))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_PROJECTS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_SUPPLIER))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_SUPPLIER) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_SUPPLIER))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_SUPPLIER) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_INVENTORY_MANAGEMENT))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_INVENTORY_MANAGEMENT) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_INVENTORY_MANAGEMENT))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_INVENTORY_MANAGEMENT) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_PURCHASE_ORDERS))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_PURCHASE_ORDERS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_PURCHASE_ORDERS))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_PURCHASE_ORDERS) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_MOVE_TRANSACTION))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_MOVE_TRANSACTION) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_MOVE_TRANSACTION))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_MOVE_TRANSACTION) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_RECEIVING))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_RECEIVING) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_RECEIVING))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_RECEIVING) + "'", null, null);
		}

		if(isTableExists(db,ListHelper.getListTableName(AppConstants.OBJECT_CUSTOM))){
			db.delete("'"+ListHelper.getListTableName(AppConstants.OBJECT_CUSTOM) + "'", null, null);
		}
		if(isTableExists(db,ListHelper.getDetailTableName(AppConstants.OBJECT_CUSTOM))){
			db.delete("'"+ListHelper.getDetailTableName(AppConstants.OBJECT_CUSTOM) + "'", null, null);
		}
		// The last two fixed-name tables are cleared by their literal names, which match the names
		// given in onCreate.
		if(isTableExists(db,"activityconfigdata")){
			db.delete("activityconfigdata", null, null);
		}
		if(isTableExists(db,"offlineTable")){
			db.delete("offlineTable",null,null);
		}
	}
	/**
	 * Reports whether sqlite_master lists an object whose tbl_name equals tableName. Binding the
	 * name as a ? argument means names containing quotes cannot break the query text.
	 */
	private boolean isTableExists(SQLiteDatabase database,String tableName) {
		// tbl_name is set on table rows and also on any index or trigger rows for that table, so
		// one table can produce several rows. DISTINCT folds them into one, though any count above
		// zero means the table exists. The = comparison uses SQLite's default binary collation, so
		// the match is case-sensitive: "appcomcountries" would not find appComCountries.
		Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
		if(cursor!=null) {
			// For example, a table with one index gives two sqlite_master rows with the same
			// tbl_name, DISTINCT reduces them to one, and getCount returns 1, so the result is
			// true.
			if(cursor.getCount()>0) {
				cursor.close();
				return true;
			}
			// The cursor is closed on the not-found path as well, so each call releases its cursor
			// before returning.
			cursor.close();
		}
		// This is the result both when no row matched and when rawQuery returned a null cursor.
		return false;
	}

}
