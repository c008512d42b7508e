package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.estimate.EstimateConstants;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.opportunities.OpportunitiesHelper;
import com.velviza.workorder.WorkOrderConstants;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * most of the Applications common Methods are implemented in utility class.
 */
@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse, OnAppClick {

	private static Context context;
	
	/**
	 * Hides the remove button of every child layout except the last one.
	 * @param viewGroup
	 */
	public void setViewOnlyTags(LinearLayout viewGroup) {
		if(viewGroup != null) {
			// The loop stops one short of the child count, so the last child keeps its remove
			// button; an empty or single-child group is left untouched.
			for (int index = 0; index < viewGroup.getChildCount()-1; index++) {
				View view = viewGroup.getChildAt(index);
				if(view instanceof LinearLayout) {
					ImageView removeView = view.findViewById(R.id.remove);
					if(removeView != null) {
						removeView.setVisibility(View.GONE);
					}//removeView != null
				}//view instanceof LinearLayout
			}// Inner for
		}//View != null
	}

	/**
	 * Items with no totalAmount count as 0. A null array or a non-object entry throws a
	 * NullPointerException, which the JSONException catch in the caller does not handle.
	 */
	private double getAmountValue(JSONArray itemsArray) {
		double total = 0.0;
		for (int i = 0; i < itemsArray.length(); i++) {
			JSONObject itemObject = itemsArray.optJSONObject(i);
			double amount = itemObject.optDouble("totalAmount", 0.0);
			total += amount;

		}
		return total;
	}

	/**
	 * Rewrites the opportunity's dates into the formats the update call expects, recalculates the
	 * amount when the amount type is "CALCULATED", then posts the update. A JSONException stops
	 * the update before any request is sent and is only logged.
	 */
	public void updateOpportunity(String opportunityId, JSONObject opportunityData,
								  OnHttpResponse onHttpResponse, String tagResponse) {
		try {
			ConnectionList connectionList = new ConnectionList();
			JSONArray itemsArray = opportunityData.optJSONArray("items");
			OpportunitiesHelper opportunityHelper = new OpportunitiesHelper(context);
			String currentCalType = opportunityHelper.getAmountCalculationType();
			// In calculated mode the amount becomes the sum of the items' totalAmount, sent as
			// text; for example items of 100.5 and 50 give "150.5".
			if ("CALCULATED".equals(currentCalType)) {
				double amount = getAmountValue(itemsArray);
				opportunityData.put("amount", Double.toString(amount));
			}
			String dateFormat = DefaultConstants.getDefaultConstantsInstance()
					.getUserData().getDateFormat();
			String sourceDate = opportunityData.optString("closeDate");
			// closeDate is converted from the user's date format, while lastContactedDate,
			// creationDate and lastUpdateDate are converted from "MMM dd, yyyy hh:mm:ss a"; all
			// become "yyyy-MM-dd HH:mm:ss".
			String targetDate = getDateFormat(sourceDate,
					"yyyy-MM-dd HH:mm:ss", dateFormat);
			opportunityData.put("closeDate", targetDate);
			String fowardDate = opportunityData.optString("followUpDate");
			// followUpDate and lastContactedDate are optional and only converted when not empty.
			// closeDate, creationDate and lastUpdateDate are always converted, even when empty.
			if ((fowardDate != null) && (!"".equals(fowardDate))) {
				targetDate = getDateFormat(fowardDate,
						"yyyy-MM-dd HH:mm:ss", dateFormat);
				opportunityData.put("followUpDate", targetDate);
			}
			String lastContactedDate = opportunityData
					.optString("lastContactedDate");
			if ((lastContactedDate != null) && (!"".equals(lastContactedDate))) {
				targetDate = getDateFormat(lastContactedDate,
						"yyyy-MM-dd HH:mm:ss",
						"MMM dd, yyyy hh:mm:ss a");
				opportunityData.put("lastContactedDate", targetDate);
			}
			sourceDate = opportunityData.optString("creationDate");
			targetDate = getDateFormat(sourceDate, "yyyy-MM-dd HH:mm:ss",
					"MMM dd, yyyy hh:mm:ss a");
			opportunityData.put("creationDate", targetDate);
			sourceDate = opportunityData.optString("lastUpdateDate");
			targetDate = getDateFormat(sourceDate, "yyyy-MM-dd HH:mm:ss",
					"MMM dd, yyyy hh:mm:ss a");
			opportunityData.put("lastUpdateDate", targetDate);
			connectionList.add(new VelvizaNameValuePair("opportunityId",
					opportunityId));
			connectionList.add(new VelvizaNameValuePair("opportunityData",
					opportunityData.toString()));
			connectionList.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			JSONArray attributeNameArray = new JSONArray();
			attributeNameArray.put("amount");
			connectionList.add(new VelvizaNameValuePair("attributeName",
					attributeNameArray.toString()));
			connectionList.add(new VelvizaNameValuePair(
					"isCustomAttributesUpdate", "false"));
			connectionList.add(new VelvizaNameValuePair(
					"isCustomerTerritoryUpdate", "false"));

			// Responses for the "updateItem" tag arrive as "updateOpportunity_updateItem"; every
			// other tag arrives as plain "updateOpportunity", so callers tell item updates apart
			// by this name.
			if ("updateItem".equals(tagResponse)) {
				executeHttpCall(context, "dao/v6/opportunities?a=update", connectionList,
						onHttpResponse, "post", "updateOpportunity_" + tagResponse, false);
			} else {
				executeHttpCall(context, "dao/v6/opportunities?a=update", connectionList,
						onHttpResponse, "post", "updateOpportunity", false);
			}
		} catch (JSONException e) {
			Log.d("AppCommonUtil", "updateOpportunity: " + e.getMessage());
		}

	}

	/**
	 * Returns the "Show" options for the given activity type:
	 * My xxx, All xxx, My Team xxx and An Employee's xxx.
	 * 
	 * @param moduleName
	 * @return
	 */
	public List<DropDown> getShowList(long moduleName) {
		// The id of each entry is the same as its label, so code that checks the selected id must
		// use these exact strings. An unknown module gives an empty list.
		List<DropDown> dropDownList = new ArrayList<>();
		List<String> names = new ArrayList<>();
		if (moduleName == AppConstants.ACTIVITY_EVENT) {
			names.add("My Events");
			names.add("All Events");
			names.add("My Team Events");
			names.add("An Employee's Events");
			for (int i = 0; i < names.size(); i++) {
				DropDown dropDown = new DropDown();
				dropDown.setName(names.get(i));
				dropDown.setId(names.get(i));
				dropDown.setEnabled(true);
				dropDownList.add(dropDown);
			}
		} else if (moduleName == AppConstants.ACTIVITY_TASK) {
			names.add("My Tasks");
			names.add("All Tasks");
			names.add("My Team Tasks");
			names.add("An Employee's Tasks");
			for (int i = 0; i < names.size(); i++) {
				DropDown dropDown = new DropDown();
				dropDown.setName(names.get(i));
				dropDown.setId(names.get(i));
				dropDown.setEnabled(true);
				dropDownList.add(dropDown);
			}
		} else if (moduleName == AppConstants.ACTIVITY_CALLLOG) {
			names.add("My Call Logs");
			names.add("All Call Logs");
			names.add("My Team Call Logs");
			names.add("An Employee's Call Logs");
			for (int i = 0; i < names.size(); i++) {
				DropDown dropDown = new DropDown();
				dropDown.setName(names.get(i));
				dropDown.setId(names.get(i));
				dropDown.setEnabled(true);
				dropDownList.add(dropDown);
			}
		}
		return dropDownList;
	}
	/**
	 * This method will return the Advance search attributes.
	 * 
	 * @return
	 */
	static JSONArray getAdvancedSearchAttribute() {
		// In this template the employee field only appears when the Show value is "An Employee's
		// Events"; that text must match the entries from getShowList.
		String advancedSearchFirst = "[\n        {\n          \"attributeId\": \"adv_show_attr\",\n          \"type\": \"Standard\",\n          \"column\": \"two\",\n          \"isMandatory\": false,\n          \"isEnabled\": true,\n          \"isDefaultDashboardColumn\": false,\n          \"isFilterSearchExists\": false,\n          \"filterName\": \"undefined\",\n          \"sortColumn\": \"\",\n          \"validateType\": \"\",\n          \"isBooleanTag\": false,\n          \"inAdvanceSearch\": true,\n          \"canBulkUpdate\": false,\n          \"attributeNameType\": \"IsDefault IsDefaultMandatory\",\n          \"tagName\": \"showName\",\n          \"label\": {\n            \"originalLabel\": \"Show\",\n            \"modifiedLabel\": \"Show\",\n            \"labelId\": \"adv_show_lbl\",\n            \"isMandatory\": true,\n            \"labelCls\": \"\"\n          },\n          \"right\": [\n            {\n              \"placeHolder\": \"\",\n              \"value\": \"\",\n              \"tag\": \"select\",\n              \"tagId\": \"adv_show_select\",\n              \"tagName\": \"showName\",\n              \"hasDefaultValue\": false,\n              \"tagClass\": \"\",\n              \"createTagClass\": \"\",\n              \"viewTagClass\": \"\",\n              \"mobileTagClass\": \"\",\n              \"href\": \"\",\n              \"maxLength\": \"\",\n              \"options\": []\n            }\n          ]\n          },\n            {\n              \"attributeId\": \"adv_show_employee_attr\",\n              \"type\": \"Standard\",\n              \"column\": \"two\",\n              \"isMandatory\": false,\n              \"isEnabled\": true,\n              \"isDefaultDashboardColumn\": false,\n              \"isFilterSearchExists\": false,\n              \"filterName\": \"undefined\",\n              \"sortColumn\": \"\",\n              \"validateType\": \"\",\n              \"isBooleanTag\": false,\n              \"inAdvanceSearch\": true,\n              \"canBulkUpdate\": false,\n              \"attributeNameType\": \"IsDefault IsDefaultMandatory\",\n              \"tagName\": \"emplyeeName\",\n              \"label\": {\n                \"originalLabel\": \"Employees\",\n                \"modifiedLabel\": \"Employees\",\n                \"labelId\": \"adv_show_employee_lbl\",\n                \"isMandatory\": true,\n                \"labelCls\": \"\"\n              },\n\t\t\t\t\t\"fieldDisplayDependencies\":\n\t\t\t\t\t[{\n\t\t\t\t\t\t\"dependentAttributeId\": \"adv_show_attr\",\n\t\t\t\t\t\t\"dependentAttributeTagName\": \"showName\",\n\t\t\t\t\t\t\"displayFieldWhen\": \"An Employee's Events\"\n\t\t\t\t\t}],\n              \"right\": [\n                {\n                  \"placeHolder\": \"\",\n                  \"value\": \"\",\n                  \"tag\": \"select\",\n                  \"tagId\": \"adv_show_employee_select\",\n                  \"tagName\": \"emplyeeName\",\n                  \"hasDefaultValue\": false,\n                  \"tagClass\": \"\",\n                  \"createTagClass\": \"\",\n                  \"viewTagClass\": \"\",\n                  \"mobileTagClass\": \"\",\n                  \"href\": \"\",\n                  \"maxLength\": \"\",\n                  \"options\": []\n                }\n              ]\n            },\n        {\n          \"attributeId\": \"adv_search_in_attr\",\n          \"type\": \"Standard\",\n          \"column\": \"two\",\n          \"isMandatory\": false,\n          \"isEnabled\": true,\n          \"isDefaultDashboardColumn\": false,\n          \"isFilterSearchExists\": false,\n          \"filterName\": \"undefined\",\n          \"sortColumn\": \"\",\n          \"validateType\": \"\",\n          \"isBooleanTag\": false,\n          \"inAdvanceSearch\": true,\n          \"canBulkUpdate\": false,\n          \"attributeNameType\": \"IsDefault IsDefaultMandatory\",\n          \"tagName\": \"objectName\",\n          \"label\": {\n            \"originalLabel\": \"App\",\n            \"modifiedLabel\": \"App\",\n            \"labelId\": \"adv_search_in_lbl\",\n            \"isMandatory\": true,\n            \"labelCls\": \"\"\n          },\n          \"right\": [\n            {\n              \"placeHolder\": \"Title\",\n              \"value\": \"\",\n              \"tag\": \"select\",\n              \"tagId\": \"app_select\",\n              \"tagName\": \"objectName\",\n              \"hasDefaultValue\": false,\n              \"tagClass\": \"\",\n              \"createTagClass\": \"\",\n              \"viewTagClass\": \"\",\n              \"mobileTagClass\": \"\",\n              \"href\": \"\",\n              \"maxLength\": \"\",\n              \"options\": []\n            }\n          ]\n        }\n        ]";
		JSONArray arrayAttribute = new JSONArray();
		try {
			// If parsing fails, an empty array is returned in place of the attributes.
			arrayAttribute = new JSONArray(advancedSearchFirst);
		} catch (JSONException e) {
			Log.d("AppcomonUtil", "getAdvancedSearchAttribute: " + e.getMessage());
		}
		return arrayAttribute;
	}

	/***
	 * Converts string to camel case string
	 * @param baseString
	 * @return
	 */
	public static String convertStringToCamelCase(String baseString) {
		// Underscores count as spaces, so "FIRST_NAME" becomes "First Name". Only an empty first
		// word is guarded: an empty later word, such as one from two spaces in a row, makes
		// charAt(0) throw.
		baseString = baseString.replace("_", " ");
		String[] words = baseString.split(" ");
		StringBuilder stringBuilder = new StringBuilder();
			if(words[0].length() > 0) {
				stringBuilder.append(Character.toUpperCase(words[0].charAt(0)));
				stringBuilder.append(words[0].subSequence(1, words[0].length()).toString().toLowerCase());
				for (int i = 1; i < words.length; i++) {
					stringBuilder.append(" ");
					stringBuilder.append(Character.toUpperCase(words[i].charAt(0)));
					stringBuilder.append(words[i].subSequence(1, words[i].length()).toString().toLowerCase());
				}
		}
		return stringBuilder.toString();
	}


	public static boolean setDefaultVisibility(String tagName, long appId) {
	    boolean setDefaultVisibility = false;
	    // The tax, discount, subtotal and price list tags return true for every app. The timesheet
	    // and project tags return true only for their own app.
	    if ("discountType".equals(tagName) || "taxCode".equals(tagName) || "serviceTax".equals(tagName)
				|| "itemTax".equals(tagName) || "projectTax".equals(tagName) || "milestoneTax".equals(tagName)
				|| "serviceDiscount".equals(tagName) || "itemDiscount".equals(tagName)
				|| "projectDiscount".equals(tagName) || "milestoneDiscount".equals(tagName)
				|| "subTotal".equals(tagName) || "taxCodeName".equals(tagName)
				|| "discountAmount".equals(tagName) || "priceListName".equals(tagName)
				|| "orderPriceListName".equals(tagName) || "itemPriceListName".equals(tagName)
				|| (("statusName".equals(tagName) || "totalHoursStr".equals(tagName)
				|| "templateName".equals(tagName) || "period".equals(tagName))
				&& (appId == AppConstants.OBJECT_TIMESHEETS))
				|| (("projectManagerDynamicName".equals(tagName) || "billingMethodName".equals(tagName)
				|| "projectTotalFee".equals(tagName) || "amountRemaining".equals(tagName)
				|| "amountInvoiced".equals(tagName) || "hoursEstimated".equals(tagName)
				|| "hoursLogged".equals(tagName) || "projectFee".equals(tagName)
				|| "estimatedEffort".equals(tagName) || "estimatedCost".equals(tagName)
				|| "contactName".equals(tagName)) && (appId == AppConstants.OBJECT_PROJECTS))) {
	        setDefaultVisibility = true;
	    }
	    return setDefaultVisibility;
	}
	
	public static boolean hasPermissions(Context context, String... urls) {
		// Below Android M, and when context or the list is null, permissions were granted at
		// install, so this returns true without checking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && urls != null) {
			for (String permission : urls) {
				if (ActivityCompat.checkSelfPermission(context, permission)
						!= PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * An empty result array counts as all granted, which is also the case when the permission
	 * request is cancelled.
	 */
	public static boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	String getLeadRefName(String refNameString) {
		String refName = "";
		String refNameFirstName = "";
		String refNameLastName = "";
		String refNameEmail = "";
		String refNamePhone = "";
		// The name is the first and last name. When both are blank it falls back to the first
		// email, then the first phone number, and is "" on empty or unparsable input.
		if ((refNameString != null) && (!"".equals(refNameString))) {
			try {
				JSONObject refNameObject = new JSONObject(refNameString);
				refNameFirstName = refNameObject.optString("firstName");
				refNameLastName = refNameObject.optString("lastName");
				JSONArray emailAddresses = refNameObject.optJSONArray("emailAddresses");
				if (emailAddresses != null && emailAddresses.length() > 0) {
					JSONObject emailAddress = emailAddresses.optJSONObject(0);
					if(emailAddress != null) {
						refNameEmail = emailAddress.optString("emailAddress");
					}
				}
				JSONArray phoneNumbers = refNameObject
						.optJSONArray("phoneNumbers");
				if (phoneNumbers != null && phoneNumbers.length() > 0) {
					JSONObject phoneNumberObj = phoneNumbers.optJSONObject(0);
					// A phone entry that is not a JSON object gives null here and throws a
					// NullPointerException outside the JSONException catch.
					refNamePhone = phoneNumberObj.optString("phoneNumber");
				}
				refName = refNameFirstName + " " + refNameLastName;
				if ("".equals(refName.trim())) {
					refName = "";
					if (!"".equals(refNameEmail)) {
						refName = refNameEmail;
					} else if (!"".equals(refNamePhone)) {
						refName = refNamePhone;
					}
				}
			} catch (JSONException e) {
				Log.d("AppcommonUtil", "getLeadRefName: " + e.getMessage());
			}
		}
		return refName;
	}

	public boolean checkV4Template(long objectId, String templateId) {
		List<DropDown> pdfTemplateList = null;
		if (objectId == AppConstants.OBJECT_WORKODERS) {
			pdfTemplateList = WorkOrderConstants
					.getWorkOrderConstantsInstance().getPdfTemplatesList();

		} else if (objectId == AppConstants.OBJECT_ESTIMATES) {
			pdfTemplateList = EstimateConstants.getEstimateConstantsInstance()
					.getAllPdfTemplateList();
		}
		if (pdfTemplateList != null) {
			for (DropDown pdfTemplateData : pdfTemplateList) {
				// A template counts as v4 only if its id matches and its type code is "v4",
				// ignoring case. Apps other than work orders and estimates always return false,
				// and a null templateId throws.
				if (templateId.equals(pdfTemplateData.getId())) {
					if ("v4"
							.equalsIgnoreCase(pdfTemplateData.getTypeCode())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static Drawable getDrawable(Context context, int resourceId) {
		Drawable drawable;
		// From Android M the ContextCompat call is used; older versions use the Resources method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			drawable = ContextCompat.getDrawable(context, resourceId);
		} else {
			drawable = context.getResources().getDrawable(resourceId);
		}
		return drawable;
	}

	public static int getColor(Context context, int resourceId) {
		int color;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			color = ContextCompat.getColor(context, resourceId);
		} else {
			color = context.getResources().getColor(resourceId);
		}
		return color;
	}

	public static void setTextAppearance(Context context, TextView textView, int resourceStyle) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			textView.setTextAppearance(resourceStyle);
		} else {
			textView.setTextAppearance(context, resourceStyle);
		}
	}

	/**
	 * Fills the unit price and, for orders and estimates, the price list of each row in the table
	 * sections whose line type equals arrayName. Nothing happens when itemData is null, the array
	 * is missing or empty, or sectionList is null.
	 */
	public void populateItemPrice(JSONObject itemData, List<Section> sectionList,
										 long appId, String actionName, ViewGroup viewGroup, String arrayName) {
		if (itemData != null) {
			JSONArray itemArray = itemData.optJSONArray(arrayName);
			if ((itemArray != null) && (itemArray.length() > 0)
					&& (sectionList != null)) {
				for (int sectionIndex = 0; sectionIndex < sectionList.size(); sectionIndex++) {
					Section section = sectionList.get(sectionIndex);
					String appSectionName = section.getId();
					if (AppUtil.getLimitedSectionByObjectId(context, appId,
							appSectionName, actionName, section.getType(), null, "", "")) {
						ViewGroup mobileViewGroup = (ViewGroup) section.getSectionContainer();
						if ("table".equals(section.getSectionType())) {
							String lineType = section.getLineType();
							if ((lineType != null)
									&& (arrayName.equals(lineType))) {
								int childCount = mobileViewGroup.getChildCount();
								JSONArray lineItems = itemData.optJSONArray(lineType);
								// In create mode the first child is not a line item
								int  index = 0;
								if ("Create"
										.equals(actionName)) {
									index = 1;
								}
								// A single catch wraps the whole loop, so the first failure (too
								// few line items for the children, a child that is not a
								// ViewGroup, a missing view) stops the remaining rows and is only
								// logged.
								try {
									for (; index < childCount; index++) {
										ViewGroup child = (ViewGroup) mobileViewGroup.getChildAt(index);
										JSONObject lineObject;
										if ("Create"
												.equals(actionName)) {
											lineObject = lineItems.getJSONObject(index - 1);
										} else {
											lineObject = lineItems
													.getJSONObject(index);
										}
										if (child != null
												&& child instanceof LinearLayout) {
											Object tag = child.getTag();
											if ((tag != null)
													&& (tag instanceof String)) {
												// Field containers are found by the tag
												// "<field>~container~<row tag>", so each row's unit
												// price and price list views must carry the same row
												// tag as the row itself.
												ViewGroup unitPriceGroup = (ViewGroup) viewGroup.findViewWithTag("unitPrice" + "~container~"
														+ tag);
												if (appId == AppConstants.OBJECT_ORDERS || appId == AppConstants.OBJECT_ESTIMATES) {
													ViewGroup priceListGroup = (ViewGroup) viewGroup.findViewWithTag("orderPriceListName" + "~container~" + tag);
													// Estimates read the price list from
													// "itemPriceListName" and orders from
													// "orderPriceListName"; the first lookup is replaced
													// for estimates.
													if (appId == AppConstants.OBJECT_ESTIMATES) {
														priceListGroup = (ViewGroup) viewGroup.findViewWithTag("itemPriceListName" + "~container~" + tag);
													}
													JSONArray priceListItems = null;
													priceListItems = lineObject.optJSONArray("priceListItems");
													String itemId = null;
													itemId = lineObject.optString("itemId");
													if (priceListGroup != null) {
														// Every price list entry whose itemId matches the
														// line's itemId is written to the view in turn, so
														// when several match, the last one wins.
														if (priceListItems != null && priceListItems.length() > 0) {
															for (int priceListItemIndex = 0; priceListItemIndex < priceListItems.length(); priceListItemIndex++) {
																JSONObject priceListItemData = priceListItems.optJSONObject(priceListItemIndex);
																if (priceListItemData.optString("itemId").equals(itemId)) {
																	String priceListId = priceListItemData.optString("priceListId");
																	DataPopulation.updateSearchSelectValue(priceListGroup, priceListItemData
																			.optString("priceListName"), priceListId, null);
																}
															}
														} else {
															// With no price list entries, the shown value and
															// its tag are cleared and the remove icon is swapped
															// back to the "next" arrow.
															TextView priceListText = priceListGroup.findViewById(R.id.tv_value);
															ImageView priceListRemove = priceListGroup.findViewById(R.id.iv_remove);
															priceListText.setText("");
															priceListText.setTag(null);
															priceListRemove.setImageResource(R.drawable.ic_action_next_item);
														}
													}
												}
												if (unitPriceGroup != null) {
													EditText unitPriceEdit = (EditText) unitPriceGroup.findViewById(R.id.et_value);
													String unitPrice = lineObject
															.optString("unitPrice");
													// An empty or lone "." price is shown as "0.0" so
													// the field never holds text that does not parse as
													// a number.
													if ("".equals(unitPrice)
															|| ".".equals(unitPrice)) {
														unitPrice = "0.0";
													}
													unitPriceEdit
															.setText(unitPrice);
												}
											}
										}
									}
								} catch (Exception e) {
									Log.d("AppCommonUtil", "populateItemPrice: " + e.getMessage());
								}
							}
						}
					}
				}
			}

		}
	}
}
