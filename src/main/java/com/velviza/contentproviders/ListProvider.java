/*
 * Exposes the app's SQLite tables through a ContentProvider. Every call maps the incoming URI to a
 * table name with getTableName, runs the matching SQLiteDatabase operation on the single writable
 * database opened in onCreate, and then notifies observers of that URI. The static UriMatcher and
 * getTableName form one mapping split in two, keyed by integer codes 1 to 47, so a table is
 * reachable only when both agree. Unknown URIs never touch the database: query returns null,
 * insert throws, and delete and update return 0 while still sending a change notification. Sorted
 * queries on per-object list tables are rewritten as a join with the matching detail table.
 */
package com.velviza.contentproviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.velviza.apputil.AppConstants;
import com.velviza.dbhelper.DBHelper;

/**
 * Content provider class
 */
public class ListProvider extends ContentProvider {

    /**
     * Built once in the static block and shared by all instances. The numeric codes mean nothing
     * beyond pairing each registered path with a case in getTableName.
     */
    private static final UriMatcher sUriMatcher;
    /**
     * Assigned in onCreate, which Android runs before query, insert, update or delete. Every
     * operation uses this one handle.
     */
    private SQLiteDatabase db;

    static {
        // NO_MATCH makes match return -1 for unregistered URIs, which falls through to
        // getTableName's default and yields null.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Paths are matched exactly, with no wildcard. Only list_objects_<id> itself matches, not
        // a child path such as the id-appended URI that insert returns.
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_CONTACTS), 1);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_CONTACTS), 2);

        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_CUSTOMERS), 3);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_CUSTOMERS), 4);

        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_LEADS), 5);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_LEADS), 6);

        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_OPPORTUNITIES), 7);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_OPPORTUNITIES), 8);


        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_EMAIL), 9);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_EMAIL), 10);

        // The fixed activity tables are registered by literal paths that equal the ListHelper
        // TABLE_* constants getTableName returns for the same codes.
        sUriMatcher.addURI(ListHelper.AUTHORITIES, "calllog_list", 11);

        sUriMatcher.addURI(ListHelper.AUTHORITIES, "event_list", 12);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, "task_list", 13);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, "followups_list", 14);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, "notes_list", 15);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, "document_list", 16);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, "myagenda_list", 17);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, "territory_list", 18);

        // Code 19 reaches the sort column table, whose constants live in SortColumnsHelper.
        sUriMatcher.addURI(ListHelper.AUTHORITIES, SortColumnsHelper.TABLE_OBJECT_SORT_COLUMN, 19);
//Cases
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_CASES), 20);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_CASES), 21);

//Expense
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_EXPENSE_REPORT), 22);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_EXPENSE_REPORT), 23);
//Invoice
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_INVOICE), 24);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_INVOICE), 25);
        //Estimates
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_ESTIMATES), 26);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_ESTIMATES), 27);
        //Workoders
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_WORKODERS), 28);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_WORKODERS), 29);
        //Timesheets
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_TIMESHEETS), 30);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_TIMESHEETS), 31);

        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_ORDERS), 32);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_ORDERS),33);

        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_PROJECTS), 34);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_PROJECTS), 35);

        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_SUPPLIER), 36);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_SUPPLIER), 37);

        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_CUSTOM), 38);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_CUSTOM), 39);

        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_INVENTORY_MANAGEMENT), 40);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_INVENTORY_MANAGEMENT), 41);

        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_PURCHASE_ORDERS), 42);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_PURCHASE_ORDERS), 43);

        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_MOVE_TRANSACTION), 44);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_MOVE_TRANSACTION), 45);

        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getListTableName(AppConstants.OBJECT_RECEIVING), 46);
        sUriMatcher.addURI(ListHelper.AUTHORITIES, ListHelper.getDetailTableName(AppConstants.OBJECT_RECEIVING), 47);
    }

    @Override
    public boolean onCreate() {

        // Opens the database through the DBHelper singleton for this provider's context. Returning
        // false when it is null reports a failed start.
        db = DBHelper.getInstance(getContext()).getWritableDatabase();
        return db != null;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String tablename;
        Cursor cursor = null;
        // An unmatched URI skips the database entirely, so query returns null.
        if ((tablename = getTableName(uri)) != null) {
            // Takes the join path only when all three hold: a sort order is given, the table is a
            // list_objects_ table, and the URI is not the email list. Detail tables, fixed
            // activity tables, the email list and unsorted queries all go through db.query
            // unchanged.
            if (sortOrder != null && tablename.contains("list_objects_")&& !uri.toString().equals(ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL).toString())) {
                // Example: list_objects_2 becomes detail_objects_2. String.replace rewrites every
                // "list" in the name, which in these generated names is only the prefix.
                String detailtableName = tablename.replace("list", "detail");

                // Joins each list row to its detail row on _id and keeps rows whose
                // list_identifier equals the first selection argument. The sortOrder text goes
                // into ORDER BY as written, and the caller's projection and selection are ignored
                // on this path.
                String sqlQuery = "SELECT * "+" FROM "+tablename+" JOIN "+detailtableName+" ON "+detailtableName+"._id = "+tablename+
                        "._id"+" WHERE "+tablename +".list_identifier"+" = ?"
                        +" ORDER BY "+sortOrder+";";
                // Only selectionArgs[0] is used, so the array must be non-null and non-empty or
                // this throws. A null first element binds the text "null", because
                // String.valueOf(Object) turns null into that string.
                cursor = db.rawQuery(sqlQuery, new String[]{String.valueOf(selectionArgs[0])});
            } else
                cursor = db.query(tablename, projection, selection, selectionArgs, null, null, sortOrder);

        }
        // An unmatched URI's null cursor is returned as is. Without a context, the cursor gets no
        // notification URI.
        if (cursor != null&&getContext()!=null) {
            // Tell the cursor what uri to watch, so it knows when its source data changes
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }


    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        String tableName;
        // Stays 0 for an unmatched URI. db.insert returns -1 on failure, so the id > 0 test
        // rejects both cases.
        long id = 0;
        if ((tableName = getTableName(uri)) != null)
            id = db.insert(tableName, null, contentValues);
        if (id > 0 && getContext() != null) {
            // Example: a new row id 15 under .../list_objects_2 returns .../list_objects_2/15.
            // That child URI is not registered, so passing it back to query or update matches
            // nothing.
            Uri _uri = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        // Reached when the URI is unmatched, the insert fails, or the provider has no context.
        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        String tableName;
        int count = 0;
        // An unmatched URI leaves count at 0 and touches no table.
        if ((tableName = getTableName(uri)) != null)
            count = db.delete(tableName, selection, selectionArgs);

        // Notifies even when no row was deleted or the URI matched no table.
        if (getContext() != null)
            getContext().getContentResolver().notifyChange(uri, null);


        return count;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        String tableName = null;
        if ((tableName = getTableName(uri)) != null)
            count = db.update(tableName, values, selection, selectionArgs);
        // As in delete, observers are notified whatever the count.
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Reports no MIME type for any URI.
        return null;
    }

    private String getTableName(Uri uri) {
        // Each case must mirror the addURI call with the same code. A code added in only one place
        // leaves that URI resolving to null.
        switch (sUriMatcher.match(uri)) {
            case 1: {
                return ListHelper.getListTableName(AppConstants.OBJECT_CONTACTS);
            }
            case 2: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_CONTACTS);
            }
            case 3: {
                return ListHelper.getListTableName(AppConstants.OBJECT_CUSTOMERS);
            }
            case 4: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_CUSTOMERS);
            }
            case 5: {
                return ListHelper.getListTableName(AppConstants.OBJECT_LEADS);
            }
            case 6: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_LEADS);
            }
            case 7: {
                return ListHelper.getListTableName(AppConstants.OBJECT_OPPORTUNITIES);
            }
            case 8: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_OPPORTUNITIES);
            }
            case 9: {
                return ListHelper.getListTableName(AppConstants.OBJECT_EMAIL);
            }
            case 10: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_EMAIL);
            }
            case 11: {
                return ListHelper.TABLE_CALL_LOG_LIST;
            }
            case 12: {
                return ListHelper.TABLE_EVENT_LIST;
            }
            case 13: {
                return ListHelper.TABLE_TASK_LIST;
            }
            case 14: {
                return ListHelper.TABLE_FOLLOWUPS_LIST;
            }
            case 15: {
                return ListHelper.TABLE_NOTES_LIST;
            }
            case 16: {
                return ListHelper.TABLE_DOCUMENT_LIST;
            }
            case 17: {
                return ListHelper.TABLE_MYAGENDA_LIST;
            }
            case 18: {
                return ListHelper.TABLE_TERRITORY_LIST;
            }

            case 19: {
                return SortColumnsHelper.TABLE_OBJECT_SORT_COLUMN;
            }
            case 20: {
                return ListHelper.getListTableName(AppConstants.OBJECT_CASES);
            }
            case 21: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_CASES);
            }

            case 22: {
                return ListHelper.getListTableName(AppConstants.OBJECT_EXPENSE_REPORT);
            }
            case 23: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_EXPENSE_REPORT);
            }

            case 24: {
                return ListHelper.getListTableName(AppConstants.OBJECT_INVOICE);
            }
            case 25: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_INVOICE);
            }
            //Estimates
            case 26: {
                return ListHelper.getListTableName(AppConstants.OBJECT_ESTIMATES);
            }
            case 27: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_ESTIMATES);
            }
            //Workorders
            case 28: {
                return ListHelper.getListTableName(AppConstants.OBJECT_WORKODERS);
            }
            case 29: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_WORKODERS);
            }
            //TimeSheets
            case 30: {
                return ListHelper.getListTableName(AppConstants.OBJECT_TIMESHEETS);
            }
            case 31: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_TIMESHEETS);
            }
            case 32: {
                return ListHelper.getListTableName(AppConstants.OBJECT_ORDERS);
            }
            case 33: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_ORDERS);
            }
            case 34: {
                return ListHelper.getListTableName(AppConstants.OBJECT_PROJECTS);
            }
            case 35: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_PROJECTS);
            }
            case 36: {
                return ListHelper.getListTableName(AppConstants.OBJECT_SUPPLIER);
            }
            case 37: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_SUPPLIER);
            }
            case 38: {
                return ListHelper.getListTableName(AppConstants.OBJECT_CUSTOM);
            }
            case 39: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_CUSTOM);
            }
            case 40: {
                return ListHelper.getListTableName(AppConstants.OBJECT_INVENTORY_MANAGEMENT);
            }
            case 41: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_INVENTORY_MANAGEMENT);
            }
            case 42: {
                return ListHelper.getListTableName(AppConstants.OBJECT_PURCHASE_ORDERS);
            }
            case 43: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_PURCHASE_ORDERS);
            }
            case 44: {
                return ListHelper.getListTableName(AppConstants.OBJECT_MOVE_TRANSACTION);
            }
            case 45: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_MOVE_TRANSACTION);
            }
            case 46: {
                return ListHelper.getListTableName(AppConstants.OBJECT_RECEIVING);
            }
            case 47: {
                return ListHelper.getDetailTableName(AppConstants.OBJECT_RECEIVING);
            }
            // Covers NO_MATCH (-1) and any code without a case. Callers treat null as an unknown
            // URI.
            default:
                return null;
        }


    }
}
