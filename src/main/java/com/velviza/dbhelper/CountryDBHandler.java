package com.velviza.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.data.AppComCountry;

import java.util.ArrayList;
import java.util.List;

/**
 * Country table access. country_id is stored as an integer and read back as a string.
 */
public class CountryDBHandler {

	final static String TABLE_COUNTRIES = "appComCountries";
	final static String COUNTRY_NAME = "country_name";
	final static String COUNTRY_ID = "country_id";
	final static String COUNTRY_CODE = "country_code";
	final static String DATE_FORMAT = "date_format";
	final static String CURRENCY_CODE = "currency_code";

	/**
	 * This method is used to insert Country details. All Country related
	 * details are stored in the database.
	 * 
	 * @param appComCountry
	 *            This is an Object which contains
	 *            com.velviza.apptivoapp.data.AppComCountry data. The all Country
	 *            details are available here.
	 */
	public void addCountry(AppComCountry appComCountry) {

		// getCountryId() must hold a numeric string, or Long.parseLong throws
		// NumberFormatException.
		SQLiteDatabase db = AppAnalyticsUtil.dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(COUNTRY_ID, Long.parseLong(appComCountry.getCountryId()));
		values.put(COUNTRY_NAME, appComCountry.getCountryName());
		values.put(COUNTRY_CODE, appComCountry.getCountryCode());
		values.put(DATE_FORMAT, appComCountry.getDateFormat());
		values.put(CURRENCY_CODE, appComCountry.getCurrencyCode());

		db.insert(TABLE_COUNTRIES, null, values);

	}

	/**
	 * This method will be used to get the Country name by its code.
	 * 
	 * @param countryCode
	 *            This is the Value of Country code. By using this code we will
	 *            get the Country name.
	 * @return This method will return the Country Name.
	 */
	public String getCountryByCode(String countryCode) {

		SQLiteDatabase db = AppAnalyticsUtil.dbHelper.getReadableDatabase();
		String countryName = null;
		Cursor cursor = null;
		try {
			// Looks up by country_code. With duplicate codes the first row returned wins, and a
			// missing code returns null.
			cursor = db
					.query(TABLE_COUNTRIES,
							new String[] { COUNTRY_NAME },
							COUNTRY_CODE + "=?",
							new String[] { countryCode }, null,
							null, null, null);

			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					countryName = cursor.getString(cursor
							.getColumnIndex(COUNTRY_NAME));
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return countryName;

	}

	/**
	 * This method will be used to Retrive all the Countries.
	 * 
	 * @return This method will return the List of Country objects.
	 */
	public List<AppComCountry> getAllCountries() {

		SQLiteDatabase db = AppAnalyticsUtil.dbHelper.getReadableDatabase();
		String orderBy = COUNTRY_NAME + " ASC";
		List<AppComCountry> appComCountriesList = null;
		Cursor appCountryCursor = null;

		try {
			// Columns are read by position: 0 id, 1 name, 2 code, 3 date format, 4 currency.
			appCountryCursor = db.query(TABLE_COUNTRIES, new String[] {
					COUNTRY_ID, COUNTRY_NAME, COUNTRY_CODE, DATE_FORMAT,
					CURRENCY_CODE }, null, null, null, null, orderBy);
			if (appCountryCursor != null) {
				appCountryCursor.moveToFirst();
				// The list is built only when at least one row exists. Otherwise the method
				// returns null, not an empty list.
				if (appCountryCursor.getCount() > 0) {
					appComCountriesList = new ArrayList<AppComCountry>();
					AppComCountry appComCountry;
					do {
						appComCountry = new AppComCountry();
						appComCountry
								.setCountryId(String.valueOf(appCountryCursor
										.getLong(0)));
						appComCountry.setCountryName(appCountryCursor
								.getString(1));
						appComCountry.setCountryCode(appCountryCursor
								.getString(2));
						appComCountry.setDateFormat(appCountryCursor
								.getString(3));
						appComCountry.setCurrencyCode(appCountryCursor
								.getString(4));
						appComCountriesList.add(appComCountry);
					} while (appCountryCursor.moveToNext());
				}
			}
		} finally {
			if (appCountryCursor != null)
				appCountryCursor.close();
		}
		return appComCountriesList;

	}

}
