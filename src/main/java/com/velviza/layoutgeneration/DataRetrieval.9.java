package com.velviza.layoutgeneration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.cases.CaseConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRetrieval implements OnAlertResponse {

	private Context context;

	private CaseConstants caseConstants;
	/** The case advanced search date. */
	private List<Map<String, String>> caseAdvancedSearchDate = new ArrayList<>();


	/** The page container. */
	private ViewGroup pageContainer;

	/** The row type. */
	private String rowType;




	/**
	 * Reads the date or duration field of a section into a custom-attribute entry, the case
	 * advanced-search list or the search object. Returns false only after showing a
	 * mandatory-field alert; returns true when there is no view to read.
	 */
	private boolean retrieveSectionDateDurationField(Attribute attribute,
			JSONArray customAttributeArray, JSONObject searchObject, long objectId)
					throws JSONException {
		String fieldValue = "", tagName = null;
		String fieldFromValue = null;
		String fieldToValue = null, tagId = null;

		String tagType = null;
		View dateAttributeView = attribute.getAttributeView();

		Map<String, String> searchMapObject = new HashMap<String, String>();
		if (dateAttributeView == null) {
			return true;
		}
		List<Attribute.Right> right = attribute.getRightData();
		if (right != null && right.size() > 0) {

			Attribute.Right rightObject = right.get(0);
			tagId = rightObject.getTagId();
			tagName = rightObject.getTagName();
			tagType = rightObject.getTagType();
		}
		TextView et_fromValue = (TextView) dateAttributeView
				.findViewById(R.id.tv_value);
		TextView et_toValue = (TextView) dateAttributeView
				.findViewById(R.id.tv_to_value);
		TextView et_duration = (TextView) dateAttributeView
				.findViewById(R.id.hrtv_value);
		Spinner sp_dateRangeType = (Spinner) dateAttributeView
				.findViewById(R.id.sp_value);
		Spinner sp_duration_type = (Spinner) dateAttributeView
				.findViewById(R.id.duration_spinner_value);
		// Both spinners must have a selection whose text is a key in the constant maps, since
		// duration and dateRange are dereferenced later without a null check.
		DropDown duration = caseConstants.getDurationList().get(
				sp_duration_type.getSelectedItem().toString());
		DropDown dateRange = caseConstants.getDateRangeList().get(
				sp_dateRangeType.getSelectedItem().toString());

		fieldFromValue = et_fromValue.getText().toString().trim();
		fieldToValue = et_toValue.getText().toString().trim();
		fieldValue = et_duration.getText().toString().trim();
		// The tag name is changed before paramsName is built, so dateResolved gives the
		// "resolvedStartDate" and "resolvedEndDate" keys.
		if ("dateResolved".equals(tagName)) {
			tagName = "resolvedDate";
		}
		// Removes every "Date" in the tag name, for example "closeDate" gives "close" and the keys
		// "closeStartDate" and "closeEndDate".
		String paramsName = tagName != null ? tagName.replace("Date", "")
				: null;
		if ("followUpDate".equals(tagName)) {
			paramsName = "followup";
		}
		if ("creationDate".equals(tagName)) {
			paramsName = "createdBy";
			// For these four objects the created and updated keys end in "On", not "By".
			if ((objectId == AppConstants.OBJECT_OPPORTUNITIES)
					|| (objectId == AppConstants.OBJECT_LEADS)
					|| (objectId == AppConstants.OBJECT_CUSTOMERS)
					|| (objectId == AppConstants.OBJECT_CONTACTS)) {
				paramsName = "creationOn";
			}
		} else if ("lastUpdateDate".equals(tagName)) {
			paramsName = "modifiedBy";
			if ((objectId == AppConstants.OBJECT_OPPORTUNITIES)
					|| (objectId == AppConstants.OBJECT_LEADS)
					|| (objectId == AppConstants.OBJECT_CUSTOMERS)
					|| (objectId == AppConstants.OBJECT_CONTACTS)) {
				paramsName = "lastUpdateOn";
			}
		}
		// Data retrieval logic for custom attribute.
		if ("Custom".equals(attribute.getType())) {
			// Appending for custom attribute
			if (!"".equals(fieldFromValue) || !"".equals(fieldToValue) || !"".equals(fieldValue)) {
				JSONObject custObject = new JSONObject();
				custObject.put("customAttributeId", tagId);
				custObject.put("customAttributeType", tagType);
				custObject.put("customAttributeTagName", tagName);
				custObject.put("customAttributeName", tagName);
				JSONObject duration1 = new JSONObject();
				JSONObject rangeTmeObj = new JSONObject();
				JSONObject durationTypeObj = new JSONObject();
				rangeTmeObj.put("id", dateRange.getId());
				rangeTmeObj.put("name", dateRange.getName());
				custObject.put("rangeType", rangeTmeObj);
				duration1.put("rangeType", rangeTmeObj);
				custObject.put("dateRangeTypeId",
						dateRange.getId());

				// Range type "1" is a fixed from/to range; anything else is a duration.
				if ("1".equals(dateRange.getId())) {

					if (!"".equals(fieldFromValue)) {
						duration1.put("from", fieldFromValue);
						custObject.put("customAttributeValue1",
								fieldFromValue);
					}
					if (!"".equals(fieldToValue)) {
						duration1.put("to", fieldToValue);
						custObject.put("customAttributeValue2",
								fieldToValue);
					}
				} else {

					if (!"".equals(fieldValue)) {
						duration1.put("duration", fieldValue);
						custObject
								.put("dateDuration", fieldValue);
					} else {
						// An empty duration is sent as "0" in the nested object only; the
						// top-level entry gets no dateDuration.
						duration1.put("dateDuration", "0");
					}

					// When no duration type was chosen, "D" is sent as the default type id.
					if(duration.getId() == null ){
						custObject.put("dateDurationTypeId","D");
					}
					else{
					durationTypeObj.put("id", duration.getId());
					durationTypeObj.put("name", duration.getName());

					duration1.put("durationType", durationTypeObj);

					custObject.put("dateDurationTypeId",
							duration.getId());
					custObject.put("durationType", durationTypeObj);
					}
				}
				// The nested range object is keyed by the tag name itself, next to the flat
				// fields.
				custObject.put(tagName, duration1);
				customAttributeArray.put(custObject);
			}
		} else {
			if (!"".equals(fieldFromValue) || !"".equals(fieldToValue) || !"".equals(fieldValue)) {
				// Used for case Advanced search
				if (objectId == AppConstants.OBJECT_CASES||AppConstants.extendedAppMap.containsKey(objectId)) {
					searchMapObject
					.put(paramsName + "StartDate",
							et_fromValue.getText().toString());
					searchMapObject
					.put(paramsName + "EndDate",
							et_toValue.getText().toString());
					searchMapObject.put(tagName + "Duration",
							et_duration.getText().toString());
					if(duration.getId() == null ){
						// Here a missing duration type is sent as an empty string, whereas the
						// generic search below sends "D".
						searchMapObject.put(tagName+duration.getType()+"TypeId","");
					}else{
					searchMapObject.put(tagName+duration.getType()+"TypeId",duration.getId());
					}
					searchMapObject.put(tagName+dateRange.getType()+"TypeId",dateRange.getId());
					caseAdvancedSearchDate.add(searchMapObject);

				} else {

					searchObject
					.put(paramsName + "StartDate",
							fieldFromValue);
					searchObject.put(paramsName + "EndDate",
							fieldToValue);
					// Duration keys are sent only when the range type is not the fixed from/to
					// range "1".
					if (!"1".equals(dateRange.getId())) {
						searchObject.put(tagName + "Duration", fieldValue);
						if(duration.getId() == null ){
							searchObject.put(tagName+duration.getType()+"TypeId","D");
						}
						else{
							searchObject.put(tagName+duration.getType()+"TypeId",duration.getId());
						}
					}

					searchObject.put(tagName+ dateRange.getType()+"TypeId",dateRange.getId());

				}

			} else {
				// The alert appears only when the field is visible; a hidden mandatory date does
				// not block the search.
				if(isMandatoryAdvancedSearch(attribute.getSearchObject(), "AdvancedSearch", null)){
					if (dateAttributeView != null && dateAttributeView.getVisibility() == View.VISIBLE) {
						AlertDialogUtil alert = new AlertDialogUtil();
						alert.alertDialogBuilder(context, null,
								"Please enter "+attribute.getModifiedLabel().toLowerCase(Locale.getDefault())+" to search.", 1, DataRetrieval.this, "MandatoryCheck", 0, sp_dateRangeType);
						return false;
					}
				}
			}
		}
		return true;
	}
	/**
	 * Reads a currency or amount field into searchObject, saveObject, the custom-attribute array
	 * or the line-items array, and appends the amount and currency to sb for display. Returns
	 * false after showing an alert when a check fails, which stops the caller.
	 */
	private boolean retriveSectionCurrencyField(Attribute attribute,
			Context context, JSONObject searchObject,
			JSONArray customAttributeArray, StringBuilder sb, long objectId,
			String modifyType, boolean modifyBool, JSONArray lineItemsArray,
			JSONObject saveObject, String type, String styleName, String rowRefId)
					throws JSONException {

		AppCommonUtil appCommonUtil = new AppCommonUtil(context);

		String fieldFromValue = null;
		String fieldToValue = null, tagName = null, tagId = null;
		String dateRangeType = null;
		String tagType = null;
		View amountAttributeView = null;

		// Table rows outside advanced search look up their own view by row ref id and attribute
		// id, because each row has its own copy of the field.
		if("table".equals(type) && rowRefId != null && !"".equals(rowRefId) && !"AdvancedSearch".equals(modifyType)){
			amountAttributeView = LayoutGeneration.attributeToView
					.get(rowRefId + "_" + attribute.getAttributeId());
		}else{
			amountAttributeView = attribute.getAttributeView();
		}
		if (amountAttributeView != null
				&& amountAttributeView instanceof ViewGroup) {
			EditText et_amountValue = (EditText) amountAttributeView
					.findViewById(R.id.et_value);
			TextView tv_currencyValue = (TextView) amountAttributeView
					.findViewById(R.id.tv_currency);
			Spinner sp_currencyValue = (Spinner) amountAttributeView
					.findViewById(R.id.sp_currency);

			List<Attribute.Right> right = attribute.getRightData();
			View retrieveLinearLayout = null;
			if (right != null && right.size() > 0) {

				Attribute.Right rightObject = right.get(0);
				tagName = rightObject.getTagName();
				tagId = rightObject.getTagId();
				tagType = rightObject.getTagType();
				// The container is found by tag so the mandatory checks apply only while it is
				// visible; in table rows the row ref id is added to the tag.
				if (rowRefId != null && !"".equals(rowRefId)) {
					retrieveLinearLayout = pageContainer
							.findViewWithTag(tagName + "~container~" + rowRefId);
				} else {
					retrieveLinearLayout = pageContainer
							.findViewWithTag(tagName + "~container");
				}
			}
			// Amount field will retrieve here.

			if (("total".equals(tagName) || "totalAmount"
					.equals(tagName))
					&& "".equals(et_amountValue.getText().toString().trim()))
				et_amountValue.setText("0.00");

			fieldFromValue = et_amountValue.getText().toString().trim();
			if ("AdvancedSearch".equals(modifyType))
				fieldToValue = ((EditText) amountAttributeView
						.findViewById(R.id.et_to_value)).getText().toString()
						.trim();

			// Data retrieval logic for custom attribute.
			if ("Custom".equals(attribute.getType())) {
				boolean alertBool = false;
				JSONObject customAttributeValue;
				String fieldSubValue = attribute.getFormulaType();
				// A formula tag with no formula type is handled as a numeric formula.
				if ("formula".equals(tagType)
						&& fieldSubValue == null) {
					fieldSubValue = "numeric_formula";
				}
				if ("formula".equals(tagType)
						&& !"numeric_formula".equals(fieldSubValue)) {
					if (!"AdvancedSearch".equals(modifyType)
							&& "".equals(fieldFromValue.trim())) {
						alertBool = true;
					}
					if ("formula".equals(tagType)
							&& "date_formula"
							.equals(fieldSubValue)
							&& et_amountValue.getTag() != null) {
						if (et_amountValue.getTag() instanceof String) {
							String dateFormulaBool = et_amountValue.getTag()
									.toString();
							// A "false" tag on a date formula field means the date is outside the
							// ledger calendar period, and saving is blocked.
							if ("false".equals(dateFormulaBool)) {
								AlertDialogUtil alert = new AlertDialogUtil();
								alert.alertDialogBuilder(
										context,
										"Alert",
										"The selected date should "
												+ "be within the specified calendar period in the Ledger App, which "
												+ "can be generated under Ledger App 'Calendar' settings.",
										1,
										DataRetrieval.this, "MandatoryCheck",
										0, null);
								return false;
							}
						}
					}
				} else {
					double amount = 0.0;
					// Outside advanced search an empty or lone "." amount becomes "0.00", so it is
					// sent as a value and also counts as zero for the mandatory check.
					if (!"AdvancedSearch".equals(modifyType)
							&& (".".equals(fieldFromValue.trim()) || ""
							.equals(fieldFromValue.trim()))) {
						fieldFromValue = "0.00";
					}
					if ("AdvancedSearch".equals(modifyType)
							|| (".".equals(fieldFromValue.trim()) || ""
							.equals(fieldFromValue.trim()))) {

						if ("AdvancedSearch".equals(modifyType)
								&& (".".equals(fieldFromValue.trim()))) {
							fieldFromValue = "0.00";
						}
					} else {
						amount = AppUtil.parseDouble(fieldFromValue);
					}
					if (amount == 0) {
						alertBool = true;
					}
				}

				if (alertBool && !"AdvancedSearch".equals(modifyType)
						&& "true".equals(attribute.getIsMandatory())
						&& retrieveLinearLayout != null
						&& retrieveLinearLayout.getVisibility() == View.VISIBLE
						&& !"copyRow".equals(rowType)) {
					AlertDialogUtil alert = new AlertDialogUtil();
					alert.alertDialogBuilder(
							context,
							"Alert",
							"Please enter a valid "
									+ attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".",
									1, DataRetrieval.this,
									"MandatoryCheck", 0, amountAttributeView);
					return false;
				}
				if (!"".equals(fieldFromValue)) {
					customAttributeValue = getCustomAttributeObject(tagId,
							tagName, dateRangeType, fieldFromValue, tagType,
							modifyBool, null, fieldToValue, null);
					// Table fields go into the line items; all others go into the custom-attribute
					// array.
					if (!"".equals(type) && "table".equals(type)) {
						lineItemsArray.put(customAttributeValue);
					} else {
						customAttributeArray.put(customAttributeValue);
					}
				} else if ("AdvancedSearch".equals(modifyType) && !"".equals(fieldToValue)) {
					customAttributeValue = getCustomAttributeObject(tagId,
							tagName, dateRangeType, fieldFromValue, tagType,
							modifyBool, null, fieldToValue, null);
					if (!"".equals(type) && "table".equals(type)) {
						lineItemsArray.put(customAttributeValue);
					} else {
						customAttributeArray.put(customAttributeValue);
					}
				}
			} else {

				if (".".equals(fieldFromValue.trim())
						|| "".equals(fieldFromValue.trim())) {
					if ("true".equals(attribute.getIsMandatory())
							&& !"copyRow".equals(rowType)
							&& !"AdvancedSearch".equals(modifyType)) {
						AlertDialogUtil alert = new AlertDialogUtil();
						if ("itemAmount".equals(tagName)
								&& (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES)) {
							alert.alertDialogBuilder(context, "Alert",
									"Please enter quantity greater than zero.",
									1, DataRetrieval.this,
									"MandatoryCheck", 0, amountAttributeView);
						}
						else{
							alert.alertDialogBuilder(
									context,
									"Alert",
									"Please enter a valid "
											+ attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".",
											1, DataRetrieval.this,
											"MandatoryCheck", 0, amountAttributeView);
						}
						return false;

					} else {
						// An optional empty amount is saved as "0.00" rather than left out.
						fieldFromValue = "0.00";
					}
				}

				if ("serviceAmount".equals(tagName)
						|| "itemAmount".equals(tagName)
						|| "projectAmount".equals(tagName)
						|| "milestoneAmount".equals(tagName)
						|| "timesheetAmount".equals(tagName)) {

					// Line amount, tax and discount are copied to the generic keys only for table
					// rows.
					if ("table".equals(type)) {
						saveObject.put("amount", fieldFromValue);
					}
				} else if ("serviceTax".equals(tagName)
						|| "itemTax".equals(tagName)
						|| "projectTax".equals(tagName)
						|| "milestoneTax".equals(tagName)
						|| "timesheetTax".equals(tagName)) {
					if ("table".equals(type)) {
						saveObject.put("lineTax", fieldFromValue);
					}
				} else if ("serviceDiscount".equals(tagName)
						|| "itemDiscount".equals(tagName)
						|| "projectDiscount".equals(tagName)
						|| "milestoneDiscount".equals(tagName)
						|| "timesheetDiscount".equals(tagName)) {
					if ("table".equals(type)) {
						saveObject
						.put("lineDiscount", fieldFromValue);
					}
				}
				if ("AdvancedSearch".equals(modifyType)) {
					// A value cannot equal both "." and "0.00", so only an empty upper bound is
					// turned into null here.
					if ((".".equals(fieldToValue) && "0.00".equals(fieldToValue))
							|| ("".equals(fieldToValue))) {
						fieldToValue = null;
					}

					// For orders, an upper bound with an empty or zero lower bound sets the lower
					// bound to "1", so the search gets a from value (for example "0.00" to "500"
					// is sent as "1" to "500").
					if (("unitPrice".equals(tagName) || "totalAmount"
							.equals(tagName))
							&& objectId == AppConstants.OBJECT_ORDERS
							&& fieldToValue != null && ("".equals(fieldFromValue) || "0.00"
									.equals(fieldFromValue))) {
						fieldFromValue = "1";
					}
					if (!"".equals(type) && "table".equals(type)
							&& "Standard".equals(styleName)) {
						saveObject.put(tagName + "To", fieldToValue);
					} else
						searchObject.put(tagName + "To",
								fieldToValue);
				}
				if ("".equals(fieldFromValue)) {
					fieldFromValue = "0.00";
				}
				// Negative amounts still pass for expense amounts and formula fields; any other
				// negative amount goes to the branch below, which either alerts or stores 0.0.
				if (AppUtil.parseDouble(fieldFromValue) >= 0
						|| (tagName != null && "expenseAmount"
						.equals(tagName))
						|| (tagType != null && "formula"
						.equals(tagType))) {

					if ("AdvancedSearch".equals(modifyType)) {
						// A lower bound of "0.00", which is also what an empty field becomes
						// above, is left out of the search.
						if(!"0.00".equals(fieldFromValue)){
						if (!"".equals(type) && "table".equals(type)
								&& "Standard".equals(styleName)) {
							if (("unitPrice".equals(tagName) || "totalAmount"
									.equals(tagName))
									&& objectId == AppConstants.OBJECT_ORDERS) {
								saveObject.put(tagName
										+ "From",
										fieldFromValue);
							} else {
								saveObject.put(tagName, fieldFromValue);
							}
						} else {
							if("contractValue".equals(tagName) || objectId == AppConstants.OBJECT_EXPENSE_REPORT){
								searchObject.put(tagName+"From", fieldFromValue);
							}else{
								searchObject.put(tagName, fieldFromValue);
							}
						}
						}
						// For expense reports an empty amount field clears the "From" key to null,
						// even after it was set just above from a defaulted value.
						if(objectId == AppConstants.OBJECT_EXPENSE_REPORT && "".equals(et_amountValue.getText().toString().trim())){
							if (!"".equals(type) && "table".equals(type)
									&& "Standard".equals(styleName)) {
								fieldFromValue = null;
								saveObject.put(tagName	+ "From", null);
							}else{
								fieldFromValue = null;
								searchObject.put(tagName	+ "From", null);
							}

						}
					} else {

						// checkAmount returns null for an amount it rejects, which is shown as the
						// maximum-amount error; the limit it applies is not shown here.
						String checkedAmount = checkAmount(fieldFromValue);
						if (checkedAmount == null) {
							AlertDialogUtil alert = new AlertDialogUtil();

							alert.alertDialogBuilder(
									context,
									"Error",
									"Please enter maximum amount of 99999999999999999.99.",
									1, DataRetrieval.this,
									"MandatoryCheck", 0, amountAttributeView);
							return false;
						} else if (AppUtil.parseDouble(checkedAmount.trim()) > 0
								|| (tagType != null && "formula"
								.equals(tagType)) || (tagName != null && "expenseAmount"
								.equals(tagName))
								|| ("annualRevenue"
								.equals(tagName) && objectId == AppConstants.OBJECT_LEADS)
								|| ((objectId == AppConstants.OBJECT_ESTIMATES
								|| objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PURCHASE_ORDERS) && AppUtil
								.parseDouble(checkedAmount.trim()) >= 0)) {

							if (!"".equals(type)
									&& "table".equals(type)
									&& "Standard".equals(styleName)) {

								saveObject.put(tagName, fieldFromValue);
							} else {
								searchObject.put(tagName, fieldFromValue);
							}
						}
					}

				} else if (!"AdvancedSearch".equals(modifyType)) {
					// Negative amount outside advanced search
					if ("true".equals(attribute.getIsMandatory())
							&& retrieveLinearLayout != null
							&& retrieveLinearLayout.getVisibility() == View.VISIBLE
							&& !"copyRow".equals(rowType)) {
						AlertDialogUtil alert = new AlertDialogUtil();
						if ("itemAmount".equals(tagName)
								&& (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES)) {
							alert.alertDialogBuilder(context, "Alert",
									"Please enter quantity greater than zero.",
									1, DataRetrieval.this,
									"MandatoryCheck", 0, amountAttributeView);
						}
						else{
							alert.alertDialogBuilder(
									context,
									"Alert",
									"Please enter a valid "
											+ attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".",
											1, DataRetrieval.this,
											"MandatoryCheck", 0, amountAttributeView);
						}
						return false;
					}
					if (!"".equals(type)
							&& "table".equals(type)
							&& "Standard".equals(styleName)) {
						// A negative amount that is optional or hidden is saved as 0.0.
						saveObject.put(tagName, 0.0d);
					} else {
						searchObject.put(tagName, 0.0d);
					}
				}
				sb.append(fieldFromValue);
				sb.append(" ");
				// Orders never take the currency branch here, even for these tag names.
				if (("potentialAmount".equals(tagName) || "amount"
						.equals(tagName)
						|| "expenseAmount".equals(tagName))
						&& objectId != AppConstants.OBJECT_ORDERS) {
					if (tv_currencyValue.getVisibility() == View.VISIBLE) {

						if (!"".equals(type)
								&& "table".equals(type)
								&& "Standard".equals(styleName)) {

							// The currency code is cleared first and is set again only for expense
							// amounts.
							searchObject.put("currencyCode", "");
							if ("expenseAmount".equals(tagName)) {
								saveObject.put(tagName	+ "CurrencyCode", ""	+ tv_currencyValue.getText());
								saveObject.put("currencyCode",
										tv_currencyValue.getText().toString()
										.trim());
								searchObject.put(
										"currencyCode",
										tv_currencyValue.getText().toString()
										.trim());
							}
						}else{
							searchObject.put("currencyCode", "");
							if ("expenseAmount".equals(tagName)) {
								searchObject.put(tagName + "CurrencyCode",
										"" + tv_currencyValue.getText());
								searchObject.put(
										"currencyCode",
										tv_currencyValue.getText().toString()
										.trim());

							}
						}
						sb.append(tv_currencyValue.getText());
						sb.append(" ");
					} else if (sp_currencyValue.getVisibility() == View.VISIBLE) {
						Object currencyCodeObj = sp_currencyValue
								.getSelectedItem();
						if (currencyCodeObj != null
								&& currencyCodeObj instanceof String) {
							String currencyCode = null;
							currencyCode = currencyCodeObj.toString();
							// The "Select" and "Select One" placeholder entries count as no
							// currency.
							if (currencyCode != null
									&& !"Select One".equals(currencyCode)
									&& !"Select".equals(currencyCode)) {

								if (!"".equals(type)
										&& "table".equals(type)
										&& "Standard"
										.equals(styleName)) {

									saveObject
									.put("currencyCode",
											currencyCode);

									if ("expenseAmount"
											.equals(tagName)) {
										saveObject.put(tagName
												+ "CurrencyCode", ""
												+ currencyCode);

									}
								} else {
									searchObject.put(
											"currencyCode",
											currencyCode);

									if ("expenseAmount"
											.equals(tagName)) {
										searchObject
										.put(tagName
												+ "CurrencyCode",
												""
														+ currencyCode);

									}
								}
								sb.append(currencyCode);
								sb.append(" ");
							}
						}
					}
				} else {
					if (appCommonUtil.tagNameCurrencyCode(objectId,
							tagName, modifyType)) {

						if (tv_currencyValue.getVisibility() == View.VISIBLE) {
							if (!"".equals(type)
									&& "table".equals(type)
									&& "Standard".equals(styleName)) {
								saveObject.put(tagName
										+ "CurrencyCode", ""
										+ tv_currencyValue.getText());
								saveObject.put("currencyCode",
										"" + tv_currencyValue.getText());
							} else {
								// For these objects only the first amount with a currency sets the
								// shared currencyCode; later fields do not overwrite it.
								if ("".equals(searchObject
										.optString("currencyCode"))
										&& (objectId == AppConstants.OBJECT_WORKODERS
										|| objectId == AppConstants.OBJECT_INVOICE
										|| objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_ORDERS)) {
									searchObject.put(
											"currencyCode",
											tv_currencyValue.getText());
								}
								searchObject.put(tagName
										+ "CurrencyCode", ""
										+ tv_currencyValue.getText());
							}
							sb.append(tv_currencyValue.getText());
							sb.append(" ");
						}
						// Projects always take the currency code from the label, even when the
						// label is hidden.
						if (objectId == AppConstants.OBJECT_PROJECTS) {
							searchObject.put(
									"currencyCode",
									tv_currencyValue.getText());
						}
					}

				}

			}

			// The search alert needs both the amount and the upper bound to be empty by
			// isMandatoryAdvancedSearch, so filling either one bound is enough.
			if (isMandatoryAdvancedSearch(attribute.getSearchObject(), modifyType, et_amountValue.getText().toString()) 
				&& isMandatoryAdvancedSearch(attribute.getSearchObject(), modifyType, fieldToValue)
				&&	retrieveLinearLayout != null && retrieveLinearLayout.getVisibility() == View.VISIBLE) {
				AlertDialogUtil alert = new AlertDialogUtil();
				alert.alertDialogBuilder(context, "Alert",
						"Please enter "+attribute.getModifiedLabel().toLowerCase(Locale.getDefault())+" to search.", 1, DataRetrieval.this, "MandatoryCheck", 0, et_amountValue);
				return false;

			}
		}
		return true;
	}

}
