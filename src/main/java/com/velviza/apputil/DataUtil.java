package com.velviza.apputil;

import android.content.Context;

import com.velviza.configdata.ExpenseConfigData;
import com.velviza.expensereport.CategorizedExpenses;
import com.velviza.expensereport.ExpenseReportCreate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class used to handle the data based utilities. like data manipulation, formatting etc
 *
 */
public class DataUtil {
    /**
     * Kept from the constructor; itemizedSectionView takes its own Context and uses that one
     * instead.
     */
    Context context;

    public DataUtil(Context context) {
        this.context = context;
    }

    /**
     * Method to get itemId value from the ItemId list.
     */
    public String getExpenseId(int position) throws JSONException {
        // Returns null when the list is null, empty or too short for the position; a negative
        // position is not checked and throws.
        String expenseId = null;
        // Entries have the form "expenseId-itemId", so the part before the first "-" is the
        // expense id; "12-7" gives "12", and an entry with no "-" comes back whole.
        if (ExpenseReportCreate.itemId != null && (ExpenseReportCreate.itemId.size() > 0) && (position < ExpenseReportCreate.itemId.size())) {
            // get the data from list based on the selected position.
            String selectedValue = ExpenseReportCreate.itemId.get(position);
            // split the data and get expense id and item id separately.

            expenseId = selectedValue.split("-")[0];

        }
        return expenseId;
    }

    /* get the itemized categories and create section items for those category */
    public JSONObject itemizedSectionView(Context context, JSONObject response) {
        /* itemized values are present in itemizedExpenseLines array item. */
        JSONArray lineItemJsonArray = response.optJSONArray("itemizedExpenseLines");
        // Returns null when there are no itemized lines, and also when the category id has no
        // config entry, so callers must handle null on both paths.
        if (lineItemJsonArray != null && (lineItemJsonArray.length() > 0)) {
            JSONObject itemizedCategoryValues = null;
            /* get the itemized expense category id */
            String category_id = response.optString("expenseCategoryId");
            /* get the expense category items from expense config data using the get itemized category id */
            JSONObject categoryFields = ExpenseConfigData.categoryIdToExpenseCategoryItems.get(category_id);
            /* if category fields is not null, get the itemized category items */
            if (categoryFields != null) {
                /* items array contains the fields of the itemized values. */
                JSONArray categoryItems = categoryFields.optJSONArray("expenseCategoryItems");
                /* create section array using itemized fields. */
                CategorizedExpenses itemizedValues = new CategorizedExpenses(context);
                // A missing "expenseCategoryItems" array is passed on as null.
                itemizedCategoryValues = itemizedValues.itemizedCategoriesToSectionData(category_id, categoryItems);
            }
            /* return itemized section array */
            return itemizedCategoryValues;
        }
        // Missing or empty itemizedExpenseLines gives null.
        return null;
    }
}
