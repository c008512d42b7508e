/*
 * Writes rows to the activitysecuritysettings table and reads setting names back, all through the
 * shared AppAnalyticsUtil.dbHelper, which must be set before any method runs. Inserts take
 * ContentValues built by the caller, so their keys must match this table's column names. Both
 * readers close their cursor in a finally block. Both return null rather than an empty list when
 * nothing matches, so callers must check for null.
 */
package com.velviza.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velviza.apptivoapp.AppAnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

public class SecuritySettings {

    private static final String TABLE_SECURITY_SETTINGS = "activitysecuritysettings";
    public static final String ID = "id";
    private static final String SECURITY_SETTING_ID = "app_security_setting_id";
    private static final String SETTING_NAME = "setting_name";
    private static final String IS_ENABLED = "is_enabled";

    /**
     * The keys of contentValues are used as column names as they stand, for example setting_name
     * and is_enabled.
     */
    public void setSecuritySettings(ContentValues contentValues){
        SQLiteDatabase sqLiteDatabase = AppAnalyticsUtil.dbHelper.getWritableDatabase();
        sqLiteDatabase.insert(TABLE_SECURITY_SETTINGS, null, contentValues);
    }

    /**
     * Collects setting_name from every row whose is_enabled is exactly the text "Y", so a row
     * holding "y" or "1" is not counted.
     */
    public List<String> getEnableViewSecuritySetting() {
        List<String> securitySettings = null;
        SQLiteDatabase sqLiteDatabase = AppAnalyticsUtil.dbHelper.getReadableDatabase();
        Cursor securityCursor = null;
        try {
            securityCursor = sqLiteDatabase
                    .query(TABLE_SECURITY_SETTINGS, new String[]{SETTING_NAME}, IS_ENABLED + "=? ",
                            new String[]{"Y"}, null, null, null);
            if (securityCursor != null) {
                securityCursor.moveToFirst();
                if (securityCursor.getCount() > 0) {
                    securitySettings = new ArrayList<>();
                    // The count was checked after moveToFirst, so the do-while reads the first row
                    // before moving on and stops when moveToNext returns false past the last row.
                    do {
                        securitySettings.add(securityCursor.getString(securityCursor
                                .getColumnIndex(SETTING_NAME)));
                    } while (securityCursor.moveToNext());
                }
            }
        }finally {
            if(securityCursor != null){
                securityCursor.close();
            }
        }
        return securitySettings;
    }

    /**
     * Returns the type_name values, limited to CALENDAR_VIEW and LIST_VIEW, that are linked by
     * app_security_setting_id to the setting named objectName. The 'Y' test applies to
     * objectviewtype.is_enabled, not to the setting row's own flag. A null objectName becomes the
     * text "null" through String.valueOf, so it matches only a setting with that name.
     */
    public List<String> getViewSecuritySetting(String objectName){
        List<String> securitySettings = null;
        SQLiteDatabase sqLiteDatabase = AppAnalyticsUtil.dbHelper.getReadableDatabase();
        final String selectQuery = "SELECT type_name FROM objectviewtype JOIN activitysecuritysettings ON activitysecuritysettings.app_security_setting_id = objectviewtype.app_security_setting_id WHERE objectviewtype" +
                ".type_name"
                +" in ('"
                +"CALENDAR_VIEW"+"', '"+"LIST_VIEW"+"'"+") AND objectviewtype.is_enabled = 'Y' AND activitysecuritysettings.setting_name = ?;";
        Cursor securityCursor = null;
        try{
            securityCursor = sqLiteDatabase
                    .rawQuery(selectQuery, new String[]{String.valueOf(objectName)});
            if (securityCursor != null) {
                securityCursor.moveToFirst();
                if (securityCursor.getCount() > 0) {
                    securitySettings = new ArrayList<>();
                    do {
                        securitySettings.add(securityCursor.getString(securityCursor
                                .getColumnIndex("type_name")));
                    } while (securityCursor.moveToNext());
                }
            }
        }finally {
            if(securityCursor != null){
                securityCursor.close();
            }
        }
        return securitySettings;
    }
}
