/*
 * Holds user data in the appuserdata table and reads single fields back from it. Each reader looks
 * only at the first row the query returns. If more than one row exists, only that row counts, so
 * calling resetUserDataTable before setUserData keeps the table at one row. The field readers put
 * the caller's column name straight into the projection, so it must be one of the column constants
 * declared here.
 */
package com.velviza.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velviza.apptivoapp.AppAnalyticsUtil;

public class UserDataDBHelper {
    static final String TABLE_USER_DATA = "appuserdata";
    public static final String ID = "id";
    public static final String EMPLOYEE_ID = "employee_id";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String FULL_NAME = "full_name";
    public static final String CURRENCY_CODE = "currency_code";
    public static final String TIMEZONE_SHORT_CODE = "timezone_short_code";
    public static final String COUNTRY_CODE = "country_code";
    public static final String IS_SUPER_USER = "is_super_user";
    public static final String DATE_PATTERN = "date_pattern";
    public static final String CHECK_ROLES = "check_roles";
    public static final String EMAIL_ID = "email_id";
    public static final String USER_ROLES = "user_roles";
    public static final String USER_PRIVILEGE_MAP = "user_privilege_map";

    public void setUserData(ContentValues userValues) {
        SQLiteDatabase appDatabase = AppAnalyticsUtil.dbHelper.getWritableDatabase();
        // The ContentValues keys are used as column names, so they should come from the constants
        // above.
        appDatabase.insert(TABLE_USER_DATA, null, userValues);
    }

    public void resetUserDataTable(){
        AppAnalyticsUtil.dbHelper.getWritableDatabase().delete(TABLE_USER_DATA,null,null);
    }

    /**
     * Returns the first row's fieldName value as a string, or null when the table has no rows.
     */
    public String getValueForField(String fieldName) {
        SQLiteDatabase sqLiteDatabase = AppAnalyticsUtil.dbHelper.getReadableDatabase();
        String value = null;
        Cursor userCursor = sqLiteDatabase.query(TABLE_USER_DATA, new String[] {fieldName}, null, null, null, null, null);

        if (userCursor != null && userCursor.moveToFirst()) {
            userCursor.moveToFirst();
            if(userCursor.getCount() > 0){
                value = userCursor.getString(userCursor
                        .getColumnIndex(fieldName));
            }
            userCursor.close();
        }
        return value;
    }

    /**
     * Reads fieldName from the first row as an int and returns true for any nonzero value, for
     * example 1 or -1. It returns false for 0 or when the table has no rows.
     */
    public boolean getBooleanValueForField(String fieldName){
        int isSuperUser = 0;
        SQLiteDatabase sqLiteDatabase = AppAnalyticsUtil.dbHelper.getReadableDatabase();
        Cursor userCursor = null;
        try{
            userCursor = sqLiteDatabase
                    .query(TABLE_USER_DATA, new String[] {fieldName}, null,
                            null, null, null, null);
            if (userCursor != null) {
                userCursor.moveToFirst();
                if(userCursor.getCount() > 0){
                    isSuperUser = userCursor.getInt(userCursor
                            .getColumnIndex(fieldName));
                }
            }
        }finally {
            if(userCursor != null){
                userCursor.close();
            }
        }
        boolean isTrue = true;
        if(isSuperUser == 0){
            isTrue = false;
        }
        return isTrue;
    }

    /**
     * Only reports whether the table has at least one row and reads no column values. The finally
     * block closes the cursor even on the early return of true.
     */
    public boolean getUserData() {
        SQLiteDatabase sqLiteDatabase = AppAnalyticsUtil.dbHelper.getReadableDatabase();
        Cursor userCursor = null;
        try{
            userCursor = sqLiteDatabase.query(TABLE_USER_DATA, null, null, null, null, null, null);

            if (userCursor != null) {
                if(userCursor.getCount() > 0){
                    return true;
                }
            }
        }finally {
            if(userCursor != null){
                userCursor.close();
            }
        }
        return false;
    }
}
