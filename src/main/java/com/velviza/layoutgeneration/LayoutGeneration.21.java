package com.velviza.layoutgeneration;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.orders.OrderCreate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LayoutGeneration having all the methods related to dynamic layout
 * generation and creation of drop down and text boxes.
 * The screen layout generation and view generation are done in this program.
 */
public class LayoutGeneration implements OnHttpResponse, OnObjectSelect,
		OnAlertResponse, OnObjectReference {

	protected Context context;
	public List<Section> sections;
	private OrderCreate orderCreate = null;
	public Map <String, JSONObject>referenceAppField;
	protected Map<String, List<String>> currencyMapDependency;
	protected AppCommonUtil commonUtil;
	public Map<String, JSONArray> sectionIdToVisibleCriteriaArray;
	private static ViewGroup optionPageContainer;
	private String optionIsFrom;
	protected Map<String, JSONObject> tagNameToFormulaObject;
	protected List<String> drivingFormulaAttributes;
	protected Map<String, List<String>> tagNameToFormulaList;
	protected Map<String, JSONObject> tagNameToDateObject;
	protected Map<String, List<String>> tagNameToDateList;
	protected List<String> drivingDateAttributes;

	/**
	 * This method is used set the all the values to the Timesheet details and
	 * populate all the values with the projects to timesheet form.   
	 * @param projectDetails Contains the project details as the JSONString format.
	 */
	public void populateProjectDetails(String projectDetails){
		try{
			JSONObject projObject = new JSONObject(projectDetails);
			String projectId = projObject.optString("id");
			String projectName = projObject.optString("name");
			String approverId = projObject.optString("timesheetApprovalObjectId");
			String approverRefId = projObject.optString("timesheetApprovalObjectRefId");
			String approverRefValue = projObject.optString("timesheetApprovalObjectRefName");
			String customerName = projObject.optString("customerName");
			String customerId = projObject.optString("customerId");
			ViewGroup viewContainer = (ViewGroup) ObjectCreate.pageContainer
					.findViewWithTag("task_hour_view");
			if (viewContainer != null) {
				LinearLayout layoutContainer = (LinearLayout) viewContainer.findViewById(R.id.ll_task_container);
				if(layoutContainer != null){
					// Clears tasks from any previously chosen project before new tasks are loaded.
					layoutContainer.removeAllViews();
				}
				EditText totalHoursView =	(EditText) viewContainer.findViewById(R.id.et_total);
				if(totalHoursView != null){
					// Resets the total so it does not keep the old project's hours.
					totalHoursView.setText(R.string.default_currency_value);
				}
			}
			ViewGroup projectContainer =	(ViewGroup) ObjectCreate.pageContainer.findViewWithTag("projectName"+"~container");
			if (projectContainer != null) {
				DataPopulation.updateSearchSelectValue(projectContainer,
						projectName, projectId, null);
				ImageView accountRedirect = (ImageView) projectContainer
						.findViewById(R.id.iv_remove);
				accountRedirect
						.setImageResource(R.drawable.ic_action_next_item);
				accountRedirect.setClickable(false);
			}
			ViewGroup approverNameContainer =	(ViewGroup) ObjectCreate.pageContainer.findViewWithTag("approverName"+"~container");
			if(approverNameContainer != null){
				EditText approverNameView = (EditText) approverNameContainer.findViewById(R.id.et_value);
				if(approverNameView != null){
					approverNameView.setText(approverRefValue);
					// The approver tag is set only when both ids are present, as "refId||id".
					if (approverRefId != null && !"".equals(approverRefId)
							&& approverId != null && !"".equals(approverId)) {
						approverNameView.setTag(approverRefId + "||"
								+ approverId);
					}
					approverNameView.setTextColor(Color.BLACK);
				}
			}
			ViewGroup customerContainer =	(ViewGroup) ObjectCreate.pageContainer.findViewWithTag("customerName"+"~container");
			if(customerContainer != null && customerId != null && customerName != null &&
					!"".equals(customerId)&&!"".equals(customerName)){
				DataPopulation.updateSearchSelectValue(customerContainer,
						customerName, customerId, null);
				// When the timesheet is opened from a project, the customer is fixed and cannot be
				// removed or changed.
				if("TimeSheetFromProject".equals(optionIsFrom)){
					ViewGroup customerViewContainer = (ViewGroup) customerContainer.findViewById(R.id.rl_value_container);
					TextView customerNameView = (TextView) customerViewContainer.findViewById(R.id.tv_value);
					ImageView removeCustomerView = (ImageView) customerViewContainer.findViewById(R.id.iv_remove);
					removeCustomerView.setVisibility(View.GONE);
					customerViewContainer.setEnabled(false);
					customerNameView.setEnabled(false);
					removeCustomerView.setEnabled(false);
				}
			}
			String startDateValue = null;
			String endDateValue = null;
			LinearLayout startDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("startDate" + "~" + "container");
			if(startDateContainer != null){
				TextView startDateView = (TextView) startDateContainer.findViewById(R.id.tv_value);
				if(startDateView != null ){
					startDateValue = startDateView.getText().toString().trim();
				}
			}
			LinearLayout endDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("endDate" + "~" + "container");
			if(endDateContainer != null){
				TextView endDateView = (TextView) endDateContainer.findViewById(R.id.tv_value);
				if(endDateView != null){
					endDateValue = endDateView.getText().toString().trim();
				}
			}
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			// The task fetch is limited to the dates on screen; either may be null if its field is
			// absent.
			connectionList.add(new VelvizaNameValuePair("endDate",endDateValue));
			connectionList.add(new VelvizaNameValuePair("startDate",startDateValue));
			connectionList.add(new VelvizaNameValuePair("projectId",projectId));
			// The response is routed back to this object under the key "getTasksByProject".
			commonUtil.executeHttpCall(context,
					"dao/timesheet?a=getAllProjectTasksByStartDateEndDate",
					connectionList, this, "post", "getTasksByProject", false, true);
		}catch(JSONException e){
			Log.d("LoadTasksHoursView","populateProjectDetails: "+e.getMessage());
		}
	}

	/**
	 * This method is used form the JSONObject of tag name and hours.
	 * @param dates List of tag names.
	 * @param hours Hours for that task.
	 * @return JSONObject of tag name and hours.
	 */
	private JSONObject formHoursObject(List<String> dates,String hours){
		// Hours arrive as one comma-separated string aligned by position with dates; missing or
		// empty slots default to "0.00". Example: dates of size 3 with "2,,4" give 2, 0.00, 4.
		String[] taskHours = hours.split(",");
		JSONObject hoursObject = new JSONObject();
		JSONArray hoursArray =  new JSONArray();
		try {
			for(int count=0;count <dates.size();count++){
				JSONObject durationObject = new JSONObject();
				String hourVal =  "0.00";
				try {
				  if (taskHours.length > count ) {
						if(!"".equals(taskHours[count])){
						  hourVal = taskHours[count];
						}
				   }
				} catch (Exception e) {
					Log.d("LayoutGeneration","formHoursObject: "+e.getMessage());
				}
				durationObject.put("durations",hourVal);
				durationObject.put("workLogId","0");
				durationObject.put("description","");
				hoursArray.put(durationObject);
			}
			// The raw comma string is kept alongside the per-day work log list.
			hoursObject.put("taskHoursList", hours);
			hoursObject.put("taskWorkLogList", hoursArray);
		} catch (JSONException e) {
			Log.d("LoadTasksHoursView","retrieveDateAndHours: "+e.getMessage());
		}
		return hoursObject;
	}

	/**
	 * This method is used to set the visibility to conditionally visible sectionas
	 * initially they are hidden, after resolving the criteria they should be visible and vice versa.
	 * @param section Section object representing a section.
	 * @param sectionContainer View representing a section.
	 * @param isFrom is used to identify that from where this call came.
	 * @param visibilityCriteriaData visibility criteria data for the section.
	 */
	private void setSectionVisibilityData(Section section, View sectionContainer, String isFrom, JSONObject visibilityCriteriaData) {

		if (section.isVisible()) {
			if (visibilityCriteriaData != null) {
				String sectionId = section.getId();
				JSONObject currentVisiblityCriteriaObj = null;
				try {
					// Works on a copy parsed from the string form so the caller's criteria object
					// is not shared.
					currentVisiblityCriteriaObj = new JSONObject(visibilityCriteriaData.toString());
				} catch (JSONException e) {
					Log.d("LayoutGeneration", "setSectionVisibilityData" + e.getMessage());
				}

				if (currentVisiblityCriteriaObj != null) {
					boolean isConditional = currentVisiblityCriteriaObj.optBoolean("isConditional", false);
					if (isConditional) {
						// Advanced search shows every section, so conditional hiding applies only
						// to normal forms.
						if (!("AdvancedSearch".equals(isFrom))) {
							/*
							 * Hide the section if it is conditional; its
							 * criteria are kept to show it later.
							 */
							sectionContainer.setVisibility(View.GONE);
							JSONArray criteriaArray = currentVisiblityCriteriaObj.optJSONArray("criteria");
							// Criteria are recorded per section id so the hidden section can be
							// shown once its conditions resolve.
							sectionIdToVisibleCriteriaArray.put(sectionId,criteriaArray);
						}

					}
				}
			}
		} else {
			if (!("AdvancedSearch".equals(isFrom))) {
				sectionContainer.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * This method is used to populate the reference value in to the layout.
	 * @param objectRefValue Object reference value of that type.
	 * @param objectName Name of the object.
	 * @param objectCode Object code of the type.
	 * @param objectRefId Id of that object.
	 * @param isRemoved This flag is used to check the object reference has been removed or not.
	 * @param containerTag Container tag of that reference object.
	 * @param referenceJsonObject JSON string of the selected data.
	 * @param layoutContainer Layout container.
	 */
	@Override
	public void OnObjectReference(String objectRefValue, String objectName,
			String objectCode, String objectRefId, boolean isRemoved,
			String containerTag, String referenceJsonObject,
			ViewGroup layoutContainer) {

		ViewGroup viewContainer = null;
		// Only "Reference Object" selects a container; any other code leaves it null and the
		// selection is ignored.
		switch (objectCode) {
		case "Reference Object": {
			viewContainer = (ViewGroup) optionPageContainer
					.findViewWithTag(containerTag);
			break;
		}
		}
		if (viewContainer != null) {
			String refId = null;
			try {
				if (referenceJsonObject != null) {
					JSONObject referenceValueObject = new JSONObject(referenceJsonObject);
					refId = referenceValueObject.optString("objectId");
				}
			} catch (JSONException e) {
				Log.d("LayoutGeneration","OnObjectReference: " +e.getMessage());
			}
			DataPopulation.updateSearchSelectValue(viewContainer, objectName,
					objectRefValue, refId);
			String fieldTag = (String) viewContainer.getTag();
			// Container tags follow "id~...~rowId"; table rows carry the row id in the third
			// segment.
			String referenceid = fieldTag.split("~")[0];
			String attrRowId = null;
			if(fieldTag.contains("velviza_table_attribute_row")){
		    	attrRowId = fieldTag.split("~")[2];
		    }
			commonUtil.setReferenceAppFieldValue(referenceAppField,referenceJsonObject, referenceid, optionPageContainer,objectRefValue, attrRowId, false,optionIsFrom,this );	
		}
	}
	
	/**
	 * This method is used to change the currency code dynamically when user selects the currency .
	 * @param currencyCode currency code that has been selected.
	 * @param dependentTag Id of the currency attribute whose dependent tags should get the new currency code.
	 * @param isRow Boolean value to identify that it is from a row or from a normal object.
	 * @param rowId Id of the row, used when isRow is true.
	 */
	private void  changeCurrenyCode(String currencyCode, String dependentTag
			,boolean isRow, String rowId) {
		
		// One currency source attribute can drive many amount fields, each receiving the same
		// code.
		List<String> dependentTagList = currencyMapDependency.get(dependentTag);// One to Many relationship.
		if (dependentTagList != null) {
			 LinearLayout valueContainer = null;

			for (int count = 0; count < dependentTagList.size(); count++) {
				
				String currTag = dependentTagList.get(count);
					 if (optionPageContainer != null) {
						 if(isRow){
							 // Row fields carry the row id in their tag, so the lookup must
							 // include it to reach the right row.
							 valueContainer = (LinearLayout) optionPageContainer
									 .findViewWithTag(currTag + "~container~" +rowId) ;
						 } else{
							 valueContainer = (LinearLayout) optionPageContainer
									 .findViewWithTag(currTag + "~container");
						 }
					 }
				// The container from a previous iteration remains set if the page container is
				// null, so it is updated again.
				if (valueContainer != null) {
					TextView valueDisplayView = (TextView) valueContainer
							.findViewById(R.id.tv_currency);
					if (valueDisplayView != null) {
						valueDisplayView.setText(currencyCode);
					}
				}

			}
		}

	}
	
	/**
	 * This method is used to form the currency code dependency object to change the currency code
	 * when ever the user change the source currency symbol.
	 * @param tagAttribute Attribute object to of that tag name. 
	 * @param tagName Tag name of that object for which the currency code has been changed.
	 */

	private void formCurrencyCodeSource(Attribute tagAttribute, String tagName) {

		JSONObject attributeDataObject = tagAttribute.getAttributeData();
		if(attributeDataObject != null){
			
			JSONObject currencyCodeSource = attributeDataObject.optJSONObject("currencyCodeSource");// dependent currency code source
			if(currencyCodeSource != null){
				String currencyCodeSourceId = currencyCodeSource.optString("id"); // this id is the currency code attribute id
				if (!"".equals(currencyCodeSourceId)) {
					List<String> dependentList = null;
					if (currencyMapDependency.containsKey(currencyCodeSourceId)) {
						dependentList = currencyMapDependency.get(currencyCodeSourceId);
						if (dependentList != null) {
							// An existing but empty list is left unchanged, so the tag is not
							// added to it.
							if (dependentList.size() > 0) {
								 if(!dependentList.contains(tagName)){
									 dependentList.add(tagName);
								 }
							}

						}
					} else {
						dependentList = new ArrayList<>();
						dependentList.add(tagName);

					}
					// Writes back the list, which for an existing key is the same instance, and
					// for a new key stores the fresh one.
					currencyMapDependency.put(currencyCodeSourceId, dependentList);
				}
			}
			
		}
	}
	
	/**
	 * This method is used to get all the numeric, string and date formula attributes.
	 * @param tagAttr Attribute object for that tag.
	 * @param tagName Tag name of that object.
	 * @param formulaType Name of that formula type.
	 */
	private void formFunctionalObjects(Attribute tagAttr,String tagName, String formulaType) {
		JSONObject formulaObject = tagAttr.getFormulaObject();
		try{
			JSONObject formulaObj = new JSONObject();
			if(formulaObject != null){
				String parsedFormulaString = formulaObject.optString("parsedFormula").trim();
				if(!"".equals(parsedFormulaString)){
					String refinedFormula = parsedFormulaString;
					if("date_formula".equals(formulaType)){
						boolean isDateArithmatic = false;
				    	JSONObject attrDData = tagAttr.getAttributeData();
				    	if(attrDData != null){
				    		isDateArithmatic = attrDData.optBoolean("isDateArithmetic",false);
				    	}
						List<String> attributeString = getFormulaAttributeList(parsedFormulaString,tagName,formulaType);
						JSONArray attributeArray = new JSONArray(attributeString);
						formulaObj.put("isDateArithmetic", isDateArithmatic);
						formulaObj.put("formulaAttributes", attributeArray);
						// Date formulas are split on ':' into a year part and a formula part;
						// "(FY:QTR)" gives year "FY" and formula "QTR". An input with no ':' has
						// no second element and throws on the next index access.
						String []refinedDateFormula = parsedFormulaString.split(":");
						formulaObj.put("formulaType", formulaType);
						formulaObj.put("formulaYear", refinedDateFormula[0].replace("(", ""));
						// An empty leading part, as in ":QTR", means no year prefix was given, so
						// the year falls back to "FinancialQuarter".
						if("".equals(refinedDateFormula[0])){
							formulaObj.put("formulaYear", "FinancialQuarter");
							formulaObj.put("refinedFormula", refinedDateFormula[1]);
						}
						// Strips the closing bracket so "(FY:QTR)" stores "QTR" rather than
						// "QTR)".
						if(refinedDateFormula[1].contains(")")){
							formulaObj.put("refinedFormula", refinedDateFormula[1].replace(")", ""));
						}
						tagNameToDateObject.put(tagName, formulaObj);
					} else{
						// Removing every ':' turns ":price*:qty" into "price*qty", the form stored
						// as the refined formula.
						refinedFormula = getRefinedFormula(parsedFormulaString,":");
						List<String> attributeString = getFormulaAttributeList(parsedFormulaString,tagName,formulaType);
						JSONArray attributeArray = new JSONArray(attributeString);
						formulaObj.put("refinedFormula", refinedFormula);	
						if("string_formula".equals(formulaType)){						
							// Splits the refined string formula on literal '+', so "first+last"
							// gives the operands "first" and "last".
							String[] stringAtributes = refinedFormula.split("\\+"); 
							ArrayList<String> stringAttributesList = new ArrayList<>();
							if(stringAtributes.length > 0){
								Collections.addAll(stringAttributesList,stringAtributes);
								JSONArray attributeList = new JSONArray(stringAttributesList);
								formulaObj.put("stringAttributes", attributeList);
							}
							JSONArray constantsList = formulaObject.optJSONArray("constants");
							formulaObj.put("constantsList", constantsList);
						}
						formulaObj.put("formulaAttributes", attributeArray);
						formulaObj.put("formulaType", formulaType);
						tagNameToFormulaObject.put(tagName, formulaObj);
					}
				}
			}
		}catch(JSONException e){
			Log.d("layoutGeneration", "formFunctionalObjects: " + e.getMessage());
		}
	}
	
	/**
	 * This method is used to get the refined formula string from the given formula string.
	 * @param formula Formula string which is used to refine.
	 * @param token Token which is used to delimit ex: : or =.
	 * @return String which contains the refined formula.
	 */
	private String getRefinedFormula(String formula, String token) {
		String refinedString = "";
		// The token is used as a regular expression by split, so delimiters with regex meaning
		// must be escaped by the caller.
		String []refinedFormula = formula.split(token);
		for(String refine : refinedFormula){
			refinedString += refine;
		}
		return refinedString;
	}
	
	/**
	 * This method is used to get the all the attributes from the given formula String.
	 * @param formula String formula from which the attributes are to be fetched.
	 * @param tagName String tagname of that attribute for which the attributes are fetched.
	 * @param formulaType Type of that formula ex: Numeric, String or Date formula.
	 * @return List<String> attributes list that are used in the formula.
	 */
	private List<String> getFormulaAttributeList(String formula, String tagName, String formulaType) {
		
		// The trailing "/g" is matched literally by Java regex, so the quoted alternative only
		// matches text followed by "/g"; in practice identifiers come from the ":\w+" branch.
		// Example: "(:price*:qty)" yields ":price" and ":qty".
		Pattern pattern = Pattern.compile(":\\w+|:\"[^\"]+\"/g");
		Matcher regexIdentifier = pattern.matcher(formula);
		List<String> attrList = new ArrayList<>();
		List<String> crossTagDependency = null;
		
		while (regexIdentifier.find()) {
			String group = regexIdentifier.group();
			// Drops the leading ':' so the stored name is the bare attribute tag, e.g. "price".
			group = group.substring(1);
			// A name already collected is skipped for dependency bookkeeping, so each driving
			// attribute registers the formula tag once per formula.
			if (!attrList.contains(group)) {
				if(!"date_formula".equals(formulaType)){
				// Only numeric formulas keep their operands in the returned list; string formulas
				// add theirs below, outside the duplicate check.
				if("numeric_formula".equals(formulaType)){
					attrList.add(group);
				 }
				 if (!drivingFormulaAttributes.contains(group)) {
					drivingFormulaAttributes.add(group);
				 }
				 if (tagNameToFormulaList.containsKey(group)) {
					crossTagDependency = tagNameToFormulaList.get(group);
					if (crossTagDependency != null) {
						// An existing but empty dependency list is not appended to, so the tag is
						// only recorded when the list already has entries or is newly created.
						if (crossTagDependency.size() > 0) {
							if (!crossTagDependency.contains(tagName)) {
								crossTagDependency.add(tagName);
							}
						}

					}
				 } else {
					crossTagDependency = new ArrayList<String>();
					crossTagDependency.add(tagName);

				 }
				 // Maps each driving attribute to every formula tag that depends on it, so a
				 // change to the driver can recompute all dependents.
				 tagNameToFormulaList.put(group,crossTagDependency);
				} else if("date_formula".equals(formulaType)){
					attrList.add(group);
					if (!drivingDateAttributes.contains(group)) {
						drivingDateAttributes.add(drivingDateAttributes.size(),group);
					}
					if (tagNameToDateList.containsKey(group)) {
						crossTagDependency = tagNameToDateList.get(group);
						if (crossTagDependency != null) {
							// Unlike the formula branch, no duplicate check is made here, so the
							// same date tag can be listed more than once for a driver.
							if (crossTagDependency.size() > 0) {
								crossTagDependency.add(tagName);
							}

						}
					} else {
						crossTagDependency = new ArrayList<String>();
						crossTagDependency.add(tagName);

					}
					tagNameToDateList.put(group,crossTagDependency);
				}
			}
			// String formula operands are added on every match, duplicates included, so their
			// order and repetition mirror the formula text.
			if ("string_formula".equals(formulaType)) {
				attrList.add(group);
			}
		}
		return attrList;
	}

	/**
	 * This method is used to check the item is already present in the timesheet or not.
	 * @param itemId Id of the item which is selected by the user.
	 * @param currentTag tag name of the item which is present in the currentContainer.
	 * @return boolean if the item is already present in the timesheet it will return true, else it will return false.
	 */
	private boolean isItemPresent(String itemId, String currentTag) {

		boolean isPresent = false;
		if (sections != null) {
			List<Section> itemSection = orderCreate.getLineSection(sections);
			// The item section is treated as empty when null.
			if (itemSection != null ? itemSection.size() > 0 : false) {
				for (int childCount = itemSection.size() - 1; childCount >= 0; childCount--) {
					Section section = itemSection.get(childCount);
					if (section != null) {
						ViewGroup sectionContainer = (ViewGroup) section.getSectionContainer();
						if (sectionContainer != null) {
							int linesChildCount = sectionContainer.getChildCount();
							for (int count = linesChildCount - 1; count >= 0; count--) {
								View tableContainer = sectionContainer.getChildAt(count);
								if (tableContainer != null && tableContainer instanceof LinearLayout) {
									String layoutContainerTag = (String) tableContainer.getTag();
									if (layoutContainerTag != null) {
										ViewGroup itemNameContainer = (ViewGroup) optionPageContainer
												.findViewWithTag("itemName~container~" + layoutContainerTag);
										if (itemNameContainer != null) {
											// The row being edited is excluded so re-selecting its
											// own item is not reported as a duplicate.
											if (!currentTag.equals(layoutContainerTag)) {
												TextView itemContainer = (TextView) itemNameContainer
														.findViewById(R.id.tv_value);
												if (itemContainer != null) {
													if (itemContainer.getTag() instanceof DropDown) {
														DropDown dropDown = (DropDown) itemContainer.getTag();
														if (dropDown != null) {
															if (itemId.equals(dropDown.getId())) {
																isPresent = true;
																// Returns on the first match; scan order does not
																// change the result.
																return isPresent;
															}
														}
													}

												}
											}
										}
									}

								}
							}

						}
					}
				}

			}
		}
		return isPresent;
	}
	
	/**
	 * This method is used to get the timesheet Id from the tagNames.
	 * @param itemSection Section object of the line items.
	 * @return List<String> list of ids associated with that item.
	 */
	private List<String> getTimeSheetList(Section itemSection) {

		List<String> itemList = new ArrayList<>();
		if (itemSection != null) {
			ViewGroup sectionContainer = (ViewGroup) itemSection.getSectionContainer();
			if (sectionContainer != null) {
				int linesChildCount = sectionContainer.getChildCount();
				for (int count = 0; count < linesChildCount; count++) {
					View tableContainer = sectionContainer.getChildAt(count);
					if (tableContainer != null && tableContainer instanceof LinearLayout) {
						String layoutContainerTag = (String) tableContainer.getTag();
						if (layoutContainerTag != null) {
							ViewGroup itemNameContainer = (ViewGroup) optionPageContainer
									.findViewWithTag("employeeName~container~" + layoutContainerTag);
							if (itemNameContainer != null) {
								TextView itemContainer = (TextView) itemNameContainer.findViewById(R.id.tv_value);
								if (itemContainer != null) {
									// Only rows whose selected value is a DropDown contribute an
									// id; unselected rows are skipped.
									if (itemContainer.getTag() instanceof DropDown) {
										DropDown dropDown = (DropDown) itemContainer.getTag();
										if (dropDown != null) {
											itemList.add(dropDown.getId());
										}
									}
								}
							}
						}
					}
				}

			}

		}
		return itemList;
	}
	@Override
	public void onAlertResponse(int alertForAction, String alertResponse, View view) {

	}
}
