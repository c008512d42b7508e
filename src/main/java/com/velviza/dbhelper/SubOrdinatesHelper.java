/*
 * Stores employees in the subordinates table, each row naming its parent through
 * parent_employee_id, and reads them back as a tree. getParentSubOrdinates gives the root rows and
 * getSubOrdinatesByParentId gives the children of one employee. Methods that return a Cursor leave
 * it open on its first row, and the caller must close it. Every listing sorts by first_name and
 * last_name joined with no separator, ignoring case.
 */
package com.velviza.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velviza.apptivoapp.AppAnalyticsUtil;

public class SubOrdinatesHelper {
    static final String TABLE_SUB_ORDINATES = "subordinates";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String EMPLOYEE_ID = "employee_id";
    public static final String PARENT_EMPLOYEE_ID = "parent_employee_id";

    /**
     * To insert the Employee details along with their parent-child relationship and name details.
     * @param values To hold the key-value pair.
     */
    public void insertSubOrdinates(ContentValues values) {
        SQLiteDatabase sqLiteDatabase = AppAnalyticsUtil.dbHelper.getWritableDatabase();
        sqLiteDatabase.insert(TABLE_SUB_ORDINATES, null, values);
    }

    public void deleteAllSubOrdinatesDetails(){
        AppAnalyticsUtil.dbHelper.getWritableDatabase().delete(TABLE_SUB_ORDINATES,null,null);
    }

    /**
     * Unlike the two tree readers below, this returns null for an empty table, so callers must
     * handle null rather than an empty cursor.
     */
    public Cursor getSubOrdinates(){
        Cursor cursor = AppAnalyticsUtil.dbHelper.getReadableDatabase().query(TABLE_SUB_ORDINATES, null, null, null, null, null,
                FIRST_NAME+" || "+LAST_NAME+" COLLATE NOCASE");

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
        }else{
            cursor = null;
        }

        return cursor;
    }

    /**
     * Reports whether any row has this employee_id. The cursor is closed before returning.
     */
    public boolean getSubOrdinatesByEmployeeId(String employeeId){
        SQLiteDatabase sqLiteDatabase = AppAnalyticsUtil.dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(TABLE_SUB_ORDINATES, null,EMPLOYEE_ID+"=?",
                new String[] { employeeId }, null, null,null);
        boolean isContains = true;
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
        }else{
            isContains = false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return isContains;
    }

    /**
     * Returns the subOrdinates that have no parent employee.
     * @return Cursor contains the parent SubOrdinates details
     */
    public Cursor getParentSubOrdinates(){
        // A root is a row whose parent_employee_id is NULL or the empty string. A row that points
        // at an id not present in the table is not returned here.
        Cursor cursor = AppAnalyticsUtil.dbHelper.getReadableDatabase().query(TABLE_SUB_ORDINATES, null, PARENT_EMPLOYEE_ID+" IS NULL OR "+
                PARENT_EMPLOYEE_ID+"=?", new String[]{""}, null, null,FIRST_NAME+" || "+LAST_NAME+" COLLATE NOCASE");

        if (cursor != null) {
            cursor.moveToFirst();
        }else{
            cursor = null;
        }

        return cursor;
    }

    /**
     * parentId is bound as its decimal text, for example 42 becomes "42". An empty result comes
     * back as an open empty cursor, not null.
     */
    public Cursor getSubOrdinatesByParentId(int parentId){
        Cursor cursor = AppAnalyticsUtil.dbHelper.getReadableDatabase().query(TABLE_SUB_ORDINATES, null, PARENT_EMPLOYEE_ID+"=?", new String[]{String.valueOf(parentId)}, null, null,FIRST_NAME+" || "+LAST_NAME+" COLLATE NOCASE");

        if (cursor != null) {
            cursor.moveToFirst();
        }else{
            cursor = null;
        }

        return cursor;
    }

}
