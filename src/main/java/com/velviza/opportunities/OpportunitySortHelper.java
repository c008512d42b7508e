/*
 * Builds the list of columns that opportunity lists can be sorted by and stores it through the
 * content resolver. After the inherited update runs, it parses the opportunity config JSON and
 * pulls field labels from the web layout nested inside it. Any label that is missing gets a fixed
 * English caption. It then bulk-inserts seven rows keyed by the given object id: a default entry
 * followed by name, sales stage, close date, amount, customer and contact.
 */
package com.velviza.opportunities;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppUtil;
import com.velviza.common.ListSortHelper;
import com.velviza.contentproviders.SortColumnsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sort column helper for opportunities.
 * 
 */
public class OpportunitySortHelper extends ListSortHelper {

	/**
	 * Constructor of the class.
	 *
	 * @param context the application context.
	 */
	public OpportunitySortHelper(Context context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSortColumns(String objectType, long objectId) {
		super.updateSortColumns(objectType, objectId);

		JSONObject opportunityWebLayoutObj = null;
		String opportunityWebLayout = null;
		String nameLabel = null;
		String salesStageNameLabel = null;
		String closeDateLabel  = null;
		String amountLabel = null;
		String customerLabel = null;
		String contactLabel = null;
		try {
			// The objectType argument is parsed as a JSON config string, and its "webLayout" value
			// is itself a JSON string that needs a second parse; a missing key makes optString
			// yield an empty string, and that second parse then throws.
			JSONObject opportunityConfigData = new JSONObject(objectType);
			opportunityWebLayout = opportunityConfigData.optString("webLayout");
			opportunityWebLayoutObj = new JSONObject(opportunityWebLayout);

		} catch (JSONException exception) {
			// A parse failure is only logged at debug level; the layout stays null, so every label
			// below takes its default and the insert still happens.
			Log.d("OpportunitySortHelper", "updateSortColumns : " + exception.getLocalizedMessage());
		}
		if (opportunityWebLayoutObj != null) {
			nameLabel = AppUtil.getLabelName(opportunityWebLayoutObj, "opportunityName");
			salesStageNameLabel = AppUtil.getLabelName(opportunityWebLayoutObj, "salesStageName");
			closeDateLabel = AppUtil.getLabelName(opportunityWebLayoutObj, "closeDate");
			amountLabel = AppUtil.getLabelName(opportunityWebLayoutObj, "amount");
			customerLabel = AppUtil.getLabelName(opportunityWebLayoutObj, "opportunityCustomer");
			contactLabel = AppUtil.getLabelName(opportunityWebLayoutObj, "opportunityContact");
		}
		// Each null or empty label is replaced with a fixed caption, so every row gets a non-empty
		// sort_column_name whatever the layout supplied.
		if(nameLabel == null || "".equals(nameLabel)) {
			nameLabel = "Name";
		}
		if(salesStageNameLabel == null || "".equals(salesStageNameLabel)) {
			salesStageNameLabel = "Sales Stage";
		}
		if(closeDateLabel == null || "".equals(closeDateLabel)) {
			closeDateLabel = "Close Date";
		}
		if(amountLabel == null || "".equals(amountLabel)) {
			amountLabel = "Amount";
		}
		if(customerLabel == null || "".equals(customerLabel)) {
			customerLabel = "Customer";
		}
		if(contactLabel == null || "".equals(contactLabel)) {
			contactLabel = "Contact";
		}
		// The array size must match the number of rows built below, seven here; adding a row
		// without resizing overruns the index, and removing one leaves a trailing slot null.
		ContentValues[] sortValues = new ContentValues[7];
		int insert_position = 0;
		
		ContentValues defaultValues = new ContentValues();
		defaultValues.put("_id", objectId);
		// The default row carries only the id and a localized caption, with no sort_column value.
		defaultValues.put("sort_column_name", context.getResources().getString(R.string.default_string));
		sortValues[insert_position++] = defaultValues;
		
		ContentValues opportunityNameValues = new ContentValues();
		opportunityNameValues.put("_id", objectId);
		opportunityNameValues.put("sort_column_name", nameLabel);
		opportunityNameValues.put("sort_column", "opportunityName.sortable");
		sortValues[insert_position++] = opportunityNameValues;

		ContentValues salesStageValues = new ContentValues();
		salesStageValues.put("_id", objectId);
		salesStageValues.put("sort_column_name", salesStageNameLabel);
		salesStageValues.put("sort_column", "salesStageName.sortable");
		sortValues[insert_position++] = salesStageValues;

		ContentValues closeDateValues = new ContentValues();
		closeDateValues.put("_id", objectId);
		closeDateValues.put("sort_column_name", closeDateLabel);
		closeDateValues.put("sort_column", "closeDate");
		sortValues[insert_position++] = closeDateValues;
		
		ContentValues amountValues = new ContentValues();
		amountValues.put("_id", objectId);
		amountValues.put("sort_column_name", amountLabel);
		amountValues.put("sort_column", "amount");
		sortValues[insert_position++] = amountValues;
		
		ContentValues customerValues = new ContentValues();
		customerValues.put("_id", objectId);
		customerValues.put("sort_column_name", customerLabel);
		customerValues.put("sort_column", "opportunityCustomer.untouched");
		sortValues[insert_position++] = customerValues;
		
		ContentValues contactValues = new ContentValues();
		contactValues.put("_id", objectId);
		contactValues.put("sort_column_name", contactLabel);
		contactValues.put("sort_column", "opportunityContact.untouched");
		// This last row fills index 6 without advancing the counter, the final slot of the array.
		sortValues[insert_position] = contactValues;
		context.getContentResolver().bulkInsert(SortColumnsHelper.SORT_COLUMN_URI, sortValues);
	}
}
