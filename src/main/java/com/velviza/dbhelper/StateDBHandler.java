/*
 * Saves states into the appcomstates table and lists the states of one country, both through the
 * shared AppAnalyticsUtil.dbHelper. Each state row stores its country as a numeric country_id, and
 * the lookup filters on that column. So the id that addState parses from the country and the id
 * passed to getStatesByCountryId must be the same number.
 */
package com.velviza.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velviza.apphelper.AppComState;
import com.velviza.apptivoapp.AppAnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

public class StateDBHandler {
    static final String TABLE_STATES = "appcomstates";
    static final String STATE_ID = "state_id";
    static final String STATE_NAME = "state_name";
    public static final String ID = "id";
    static final String COUNTRY_ID = "country_id";
    static final String STATE_CODE = "state_code";

    public void addState(AppComState appComState) {
        SQLiteDatabase appDatabase = AppAnalyticsUtil.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(StateDBHandler.STATE_ID, appComState.getStateId());
        values.put(StateDBHandler.STATE_NAME, appComState.getStateName());
        values.put(StateDBHandler.STATE_CODE, appComState.getStateCode());
        // Long.parseLong throws NumberFormatException when the country id string is not a whole
        // number, for example "12a", and then no row is inserted.
        values.put(StateDBHandler.COUNTRY_ID, Long.parseLong(appComState.getAppComCountry().getCountryId()));
        appDatabase.insert(TABLE_STATES, null, values);
    }

    public List<AppComState> getStatesByCountryId(long countryId) {
        List<AppComState> appComStates = null;
        SQLiteDatabase database = AppAnalyticsUtil.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Rows come back sorted by state_name in ascending order, so the list needs no sorting
            // afterwards.
            cursor = database
                    .query(TABLE_STATES, new String[]{STATE_ID,
                            STATE_NAME, STATE_CODE}, COUNTRY_ID + "=?",
                            new String[]{String.valueOf(countryId)}, null, null, STATE_NAME
                            + " ASC");

            if (cursor != null) {
                cursor.moveToFirst();
                // Any count above zero fills the list with every matching row; null means nothing
                // is stored for the country yet. The placeholder row (state id 0) stored for a
                // country without states is left out, giving an empty list.
                if (cursor.getCount() > 0){
                    appComStates = new ArrayList<>();

                    do {
                        // Columns are read by position 0, 1 and 2, in the projection order
                        // state_id, state_name, state_code, so reordering the projection changes
                        // what each setter receives. A continue inside a do-while still evaluates
                        // moveToNext in the loop condition, so skipping a row does not stall the
                        // loop.
                        if (cursor.getLong(0) == 0) {
                            continue;
                        }
                        AppComState appComState = new AppComState();
                        appComState.setStateId(cursor.getLong(0));
                        appComState.setStateName(cursor.getString(1));
                        appComState.setStateCode(cursor.getString(2));
                        appComStates.add(appComState);
                    } while (cursor.moveToNext());
                }else if(cursor.getCount() == 1){
                    appComStates = new ArrayList<>();
                }
            }
        }
        finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return appComStates;
    }
}
