package com.velviza.layoutgeneration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.orders.OrderConstants;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects field values from generated layouts into request JSON. It also receives alert responses
 * through OnAlertResponse, and passes itself as the callback of every mandatory-check alert.
 */
public class DataRetrieval implements OnAlertResponse {

	/**
	 * Root view that the container and itemized expense inputs are looked up in, by tag.
	 */
	private ViewGroup pageContainer;
	/**
	 * When this is "copyRow", the mandatory checks are skipped.
	 */
	private String rowType;

	// Reads the selected value of a select field into the search, advanced search or table row JSON
	// and runs the mandatory checks; returns false once an alert has been shown.
	private boolean retriveSectionSearchSelectField(Attribute attribute,
			Context context,JSONObject jsonSearch,JSONArray customAttributes,StringBuilder searchText,long objectId,String action,JSONObject advancedSearch,boolean isMandatoryCheck,JSONArray tableCustomAttributes,JSONObject tableRowObject,String layoutId,String style,String rowId) throws JSONException {
		View tagView = null;
		// In a table that is not an advanced search, the value view is looked up by rowId and
		// attribute id. A shared attribute object has only one attribute view, so every row would
		// otherwise read the same view.
		if("table".equals(layoutId) && rowId != null && !"".equals(rowId) && !"AdvancedSearch".equals(action)){
			tagView = LayoutGeneration.attributeToView.get(rowId+"_"+attribute.getAttributeId());
		}else{
			tagView = attribute.getAttributeView();
		}
		List<Attribute.Right> rightAttributes = attribute.getRightData();
		String attributeName = null;
		String tagName = null;
		String attributeId = null;
		View liView = null;

		// Only the first right-hand entry is used. If no right data exists, tagName, attributeId
		// and attributeName stay null, no branch matches, and no mandatory check can fire.
		if (rightAttributes != null && rightAttributes.size() > 0) {
			Attribute.Right rightAttribute = rightAttributes.get(0);
			tagName = rightAttribute.getTagName();
			attributeId = rightAttribute.getTagId();
			attributeName = rightAttribute.getTagType();
			if(rowId != null && !"".equals(rowId) && !"AdvancedSearch".equals(action)){
				// The container tag decides visibility for the mandatory checks at the end of the
				// method. When liView is not found (null), those checks are skipped entirely.
				liView = pageContainer.findViewWithTag(tagName+"~container~"+rowId);
			}else {
				liView = pageContainer.findViewWithTag(tagName+"~container");
			}
		}
		// A value is read only when the view is a TextView carrying a tag. The DropDown tag holds
		// the chosen option. A String tag marks a typed or toggled value.
		if (tagView != null && tagView instanceof TextView
				&& tagView.getTag() != null) {
			Object tag = tagView.getTag();

			String textValue = ((TextView) tagView).getText().toString();
			if (tag instanceof DropDown) {
				DropDown dropdown = (DropDown) tag;
				String id = dropdown.getId();
				String dropDownValue = dropdown.getName();
				// Outside advanced search, the display name is first written under the field's own
				// tag name, and the value is appended to the free-text search. The branches below
				// then add the id keys next to it.
				if (!"AdvancedSearch".equals(action)) {
				if(!"".equals(layoutId) && "table".equals(layoutId) && "Standard".equals(style))
					tableRowObject.put(tagName, dropdown.getName());
				else
					jsonSearch.put(tagName, dropdown.getName());
				searchText.append(dropdown.getName());
				searchText.append(" ");
				}
				// For cases and extended apps, advanced search sends the name directly in
				// jsonSearch. Created-by and last-updated-by also carry their object reference and
				// object ids.
				if("AdvancedSearch".equals(action) && (objectId==AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId))){
					jsonSearch.put(tagName, dropdown.getName());
					if("createdByName".equals(tagName)){
						jsonSearch.put("createdByObjectRefId", id);
						jsonSearch.put("createdByObjectId", dropdown.getDependentId());
					}
					if("lastUpdatedByName".equals(tagName)){
						jsonSearch.put("lastUpdatedByObjectRefId", id);
						jsonSearch.put("lastUpdatedByObjectId", dropdown.getDependentId());
					}
				}
				// Both the table path and the form path send the assignee's object ref and object
				// ids. Work order advanced search also keeps the display name.
				if ("assigneeObjectRefName".equals(tagName)) {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("assigneeObjectRefId", id);
						tableRowObject.put("assigneeObjectId", dropdown.getDependentId());
					}
					else{
					jsonSearch.put("assigneeObjectRefId", id);
					jsonSearch.put("assigneeObjectId", dropdown.getDependentId());
					if(objectId == AppConstants.OBJECT_WORKODERS && "AdvancedSearch".equals(action)){
						jsonSearch.put(tagName, dropDownValue);
					}
					}
					searchText.append(id);
					searchText.append(" ");
				}

				else if ("itemName".equals(tagName)) {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
					JSONArray attributeValues = new JSONArray();
					JSONObject attributeObject = new JSONObject();
					long attributeId1 = AppConstants.OBJECT_ITEMS;
					String estimateLineCode =  dropdown.getDependentId(); 
					// A missing dependent id becomes "0" before it is written as the item code.
					if("".equals(estimateLineCode)){
						estimateLineCode="0";
					}
					attributeObject.put("id", attributeId1);
					attributeObject.put("attributeId",id);
					attributeObject.put("attributeValue", dropDownValue);
					attributeValues.put(attributeObject);
					
					tableRowObject.put("objectId",attributeId1);
					tableRowObject.put("objectRefId",id);
					tableRowObject.put("itemId",id);
					
					// Orders take the line code from the dropdown, with an empty code sent as "0".
					// In Edit mode, the stored line fields are copied only when the saved entry
					// belongs to this same rowId.
					if(objectId == AppConstants.OBJECT_ORDERS){
					tableRowObject.put("itemCode",estimateLineCode);
					// Copy the saved line properties of this row into the table row object
					if("Edit".equals(action)){
						HashMap<String, JSONObject> orderItems = OrderConstants.getOrdersConstantsInstance().getItemObject();
						if(orderItems != null && orderItems.containsKey(id)){
							JSONObject lineItemData = orderItems.get(id);
							if(lineItemData != null && rowId.equals(lineItemData.optString("rowId"))){
								// These keys are copied only when they are non-empty. A missing
								// lineType becomes "ITEM", so a saved line always carries a type.
								String prop[] = new String[]{"totalPrice","orderLineId","lineType","orderId","parentLineNo","lineNumber",
										"revisionNumber","firmId","createdBy","lastUpdatedBy","createdByName",
										"creationDate","lastUpdateDate","lastUpdatedByName","version"};
								for(String key : prop){
									String value = lineItemData.optString(key);
									if("lineType".equals(key) && (value == null || "".equals(value))){
										value = "ITEM" ;
									}
									if(value != null && !"".equals(value)){
										tableRowObject.put(key, value);
									} 
								}
							}
						}
					}
					
				}else if(objectId == AppConstants.OBJECT_PURCHASE_ORDERS){
					JSONObject orderLineItemObject = dropdown.getJsonObject();
					tableRowObject.put("itemCode",estimateLineCode);
					// Copy the saved line properties of this row into the table row object
					if("Edit".equals(action) && orderLineItemObject != null && rowId.equals(orderLineItemObject.optString("rowId"))){
								String prop[] = new String[]{"purchaseOrderId","purchaseOrderLineId","parentLineNo","lineNumber",
										"revisionNumber","firmId","createdBy","lastUpdatedBy","createdByName",
										"creationDate","lastUpdateDate","lastUpdatedByName","version"};
								for(String key : prop){
									String value = orderLineItemObject.optString(key);
									// "lineType" is not in this key list, so this default is never
									// applied here.
									if("lineType".equals(key) && (value == null || "".equals(value))){
										value = "ITEM" ;
									}
									if(value != null && !"".equals(value)){
										tableRowObject.put(key, value);
									} 
								}
					}
				}else if(objectId == AppConstants.OBJECT_RECEIVING){
					JSONObject rcptObject = dropdown.getJsonObject();
					if(rcptObject != null){
							String purchaseOrderId = rcptObject.optString("purchaseOrderId");
							String purchaseOrderLineId = rcptObject.optString("purchaseOrderLineId");
							// Receiving rows are linked to a purchase order line only when both
							// ids are present. Otherwise neither key is written.
							if(!"".equals(purchaseOrderId) && !"".equals(purchaseOrderLineId)){
								tableRowObject.put("purchaseOrderId", purchaseOrderId);
								tableRowObject.put("purchaseOrderLineId", purchaseOrderLineId);
							}
					}
				}else{
					// For the remaining objects, the dropdown's dependent id is written as
					// salesRepCommissionAmount, after the "0" substitution.
					tableRowObject.put("salesRepCommissionAmount",estimateLineCode);
				}
					// The attribute values array always holds exactly one entry: the items object
					// id with the chosen item id and name.
					tableRowObject.put("attributeValues",attributeValues);
					}
					searchText.append(id);
					searchText.append(" ");
				}
				else if ("parentCustomerName".equals(tagName)) {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("parentCustomerId", id);
					else
						jsonSearch.put("parentCustomerId", id);
				
					searchText.append(id);
					searchText.append(" ");
				}else if("campaignName".equals(tagName)){
					if(id!=null && !"".equals(id)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("campaignId", id);
					else
						jsonSearch.put("campaignId", id);
					
					searchText.append(id);
					searchText.append(" ");
					}
				}
				else if ("territoryName".equals(tagName) || "territories".equals(tagName)) {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						if(objectId== AppConstants.OBJECT_CUSTOMERS && !"AdvancedSearch".equals(action)){
							JSONArray territories = new JSONArray();
							JSONObject territory = new JSONObject();
							territory.put("territoryName", dropdown.getName());
							territory.put("territoryId", id);
							territory.put("name", dropdown.getName());
							territories.put(territory);
							tableRowObject.put("territories", territories);
						}else
							tableRowObject.put("territoryId", id);
					}else{
						// For customers, territory is sent as a one-element list holding the id
						// and the name twice. Other objects, and advanced search, send a single
						// territoryId.
						if(objectId== AppConstants.OBJECT_CUSTOMERS && !"AdvancedSearch".equals(action)){
							JSONArray territories = new JSONArray();
							JSONObject territory = new JSONObject();
							territory.put("territoryName", dropdown.getName());
							territory.put("territoryId", id);
							territory.put("name", dropdown.getName());
							territories.put(territory);
							jsonSearch.put("territories", territories);
						}else
							jsonSearch.put("territoryId", id);
					}
					
					searchText.append(id);
					searchText.append(" ");
				} else if ("taxCode".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray taxIds = new JSONArray();
						taxIds.put(id);
						advancedSearch.put("taxIds", taxIds);
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("taxId", id);
						tableRowObject.put("taxCode", dropdown.getName());
					}else{
						jsonSearch.put("taxId", id);
						jsonSearch.put("taxCode", dropdown.getName());
					}
					searchText.append(id);
					searchText.append(" ");
					}
				}else if("customerCategory".equals(tagName) || "supplierCategoryName".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray  marketIds = new JSONArray();
						marketIds.put(id);
						advancedSearch.put("categoryIds", marketIds);
					
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						if("customerCategory".equals(tagName))
						tableRowObject.put("customerCategoryId", id);
						else if("supplierCategoryName".equals(tagName))
							tableRowObject.put("supplierCategoryId", id);
					}else{
						if("customerCategory".equals(tagName))
						jsonSearch.put("customerCategoryId", id);
						else if("supplierCategoryName".equals(tagName))
						jsonSearch.put("supplierCategoryId", id);
					}
					searchText.append(id);
					searchText.append(" ");
					}
				}else if("marketName".equals(tagName) || "marketId".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray  marketIds = new JSONArray();
						marketIds.put(id);
						advancedSearch.put("marketIds", marketIds);
					
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("marketName", dropdown.getName());
						tableRowObject.put("marketId", id);
					}else{
						jsonSearch.put("marketName", dropdown.getName());
						jsonSearch.put("marketId", id);
					}
					searchText.append(id);
					searchText.append(" ");
					}
				}else if("segmentName".equals(tagName) || "segmentId".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray  segmentIds = new JSONArray();
						segmentIds.put(id);
						advancedSearch.put("segmentIds", segmentIds);
					
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId) && "Standard".equals(style)){
						tableRowObject.put("marketId", dropdown.getDependentId());
						tableRowObject.put("segmentName", dropdown.getName());
						tableRowObject.put("segmentId", id);
					}else{
						jsonSearch.put("marketId", dropdown.getDependentId());
						jsonSearch.put("segmentName", dropdown.getName());
						jsonSearch.put("segmentId", id);
					}
					searchText.append(id);
					searchText.append(" ");
					}
				}else if("industryName".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						// Contacts and suppliers identify an industry by its option id. Every
						// other object uses the type code. Leads send the list as "industries",
						// and all others as "industryIds".
						JSONArray industryValues = new JSONArray();
						if(AppConstants.OBJECT_CONTACTS != objectId && AppConstants.OBJECT_SUPPLIER!= objectId)
							industryValues.put(dropdown.getTypeCode());
						else
							industryValues.put(dropdown.getId());
						if(AppConstants.OBJECT_LEADS == objectId)
							advancedSearch.put("industries", industryValues);
						else
							advancedSearch.put("industryIds", industryValues);
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						if(AppConstants.OBJECT_CONTACTS != objectId && AppConstants.OBJECT_SUPPLIER!= objectId)
							tableRowObject.put("industryId", dropdown.getTypeCode());
						else
							tableRowObject.put("industryId", dropdown.getId());
					}else{
						// Outside table rows, customers get the code under "industryId", while
						// other non-contact objects use "industry".
						if(AppConstants.OBJECT_CONTACTS != objectId && AppConstants.OBJECT_SUPPLIER!= objectId){
							if(AppConstants.OBJECT_CUSTOMERS == objectId)
								jsonSearch.put("industryId", dropdown.getTypeCode());
							else
							jsonSearch.put("industry", dropdown.getTypeCode());
						}
						else
							jsonSearch.put("industryId", dropdown.getId());
					}
					searchText.append(dropdown.getTypeCode());
					searchText.append(" ");
					}
				}else if ("industry".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray industryValues = new JSONArray();
						industryValues.put(dropdown.getTypeCode());
						advancedSearch.put("industries", industryValues);
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId) && "Standard".equals(style)){
						tableRowObject.put("industryName", dropdown.getName());
						tableRowObject.put("industry", dropdown.getTypeCode());
					}else{
						jsonSearch.put("industryName", dropdown.getName());
						jsonSearch.put("industry", dropdown.getTypeCode());
					}
					searchText.append(dropdown.getTypeCode());
					searchText.append(" ");
					}
				}else if ("paymentTerm".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray  paymentTermIds = new JSONArray();
						paymentTermIds.put(id);
						advancedSearch.put("paymentTermIds", paymentTermIds);
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("paymentTermId", id);
					else
						jsonSearch.put("paymentTermId", id);
					searchText.append(id);
					searchText.append(" ");
					}
				}else if ("coverPageName".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray coverPageIds = new JSONArray();
						coverPageIds.put(id);
						advancedSearch.put("coverPageIds", coverPageIds);
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("coverPageId", id);
					else
						jsonSearch.put("coverPageId", id);
					
					searchText.append(id);
					searchText.append(" ");
					}
				}else if ("termsAndConditionName".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray termsAndConditionIds = new JSONArray();
						termsAndConditionIds.put(id);
						advancedSearch.put("termsAndConditionIds", termsAndConditionIds);
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("termsAndConditionId", id);
					else
						jsonSearch.put("termsAndConditionId", id);
					
					searchText.append(id);
					searchText.append(" ");
					}
				} else if("employeeRange".equals(tagName) || "employeeRangeId".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray  employeeRangeIds = new JSONArray();
						employeeRangeIds.put(id);
						advancedSearch.put("employeeRangeIds", employeeRangeIds);
					
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("employeeRangeId", id);
						tableRowObject.put("employeeRange", dropdown.getName());
					}else{
						jsonSearch.put("employeeRangeId", id);
						jsonSearch.put("employeeRange", dropdown.getName());
					}
					searchText.append(id);
					searchText.append(" ");
					}
				} else if ("slaName".equals(tagName) && objectId!=AppConstants.OBJECT_CASES && !AppConstants.extendedAppMap.containsKey(objectId)) {
					if("AdvancedSearch".equals(action)){
						JSONArray slaIds = new JSONArray();
						slaIds.put(id);
						advancedSearch.put("slaIds", slaIds);
					}else if(id!=null && !"".equals(id)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("slaId", id);
					else
						jsonSearch.put("slaId", id);
				searchText.append(id);
					searchText.append(" ");
					}
				}else if ("contactTypeName".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray contactTypeIds = new JSONArray();
						contactTypeIds.put(id);
						advancedSearch.put("contactTypeIds", contactTypeIds);
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("contactType", id);
					else
						jsonSearch.put("contactType", id);
					searchText.append(id);
					searchText.append(" ");
					}
				}else if ("accountName".equals(tagName)) {

					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("accountId", id);
					else
						jsonSearch.put("accountId", id);
					searchText.append(id);
					searchText.append(" ");
				}else if("supplierName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						if(!"".equals(id))
							tableRowObject.put("supplierId", id);
					}
					else{
					if(!"".equals(id))
						jsonSearch.put("supplierId", id);
					}
					searchText.append(id);
					searchText.append(" ");
				}else if ("fromWarehouseName".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						
						JSONArray fromWarehousearray = new JSONArray();
						JSONObject fromWarehouse = new JSONObject();
						fromWarehouse.put("fromWarehouseId", id);
						fromWarehouse.put("fromWarehouseName", dropdown.getName());
						fromWarehousearray.put(fromWarehouse);
						advancedSearch.put("fromWarehouse", fromWarehousearray);
					}else
						jsonSearch.put("fromWarehouseId", id);
				
				}else if ("toWarehouseName".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						
						JSONArray toWarehousearray = new JSONArray();
						JSONObject toWarehouse = new JSONObject();
						toWarehouse.put("toWarehouseId", id);
						toWarehouse.put("toWarehouseName", dropdown.getName());
						toWarehousearray.put(toWarehouse);
						advancedSearch.put("toWarehouse", toWarehousearray);
					}else
						jsonSearch.put("toWarehouseId", id);
				
				}else if("fromZoneName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("fromZoneId", id);
				}else if("toZoneName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("toZoneId", id);
				}else if("fromLocatorName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("fromLocatorId", id);
				}else if("toLocatorName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("toLocatorId", id);
				}
				else if ("objectRefName1".equals(tagName)) {
					jsonSearch.put("objectRefId1", id);
					jsonSearch.put("purchageOrderObjectId",
							AppConstants.OBJECT_PURCHASE_ORDERS.toString());

				}else if ("objectRefName2".equals(tagName)) {
					jsonSearch.put("supplierId", id);
					jsonSearch.put("supplierObjectId",
							AppConstants.OBJECT_SUPPLIER.toString());
					
				}
				else if ("leadStatus".equals(tagName) || "leadStatusMeaning".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray leadStatuses = new JSONArray();
						leadStatuses.put(dropdown.getTypeCode());
						advancedSearch.put("leadStatuses", leadStatuses);
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("leadStatus", dropdown.getTypeCode());
						tableRowObject.put("leadStatusMeaning", dropdown.getName());
					}else{
					jsonSearch.put("leadStatus", dropdown.getTypeCode());
					jsonSearch.put("leadStatusMeaning", dropdown.getName());
					}
					searchText.append(dropdown.getTypeCode());
					searchText.append(" ");
					}
				}else if ("easyWayToContact".equals(tagName) || "wayToContact".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray bestWayToContact = new JSONArray();
						bestWayToContact.put(dropdown.getTypeCode());
						advancedSearch.put("bestWayToContact", bestWayToContact);
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("easyWayToContact", dropdown.getTypeCode());
						tableRowObject.put("wayToContact", dropdown.getName());
					}else{
					jsonSearch.put("easyWayToContact", dropdown.getTypeCode());
					jsonSearch.put("wayToContact", dropdown.getName());
					}
					searchText.append(dropdown.getTypeCode());
					searchText.append(" ");
					}
				}
				else if ("leadSource".equals(tagName) || "leadSourceMeaning".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray leadSources = new JSONArray();
						leadSources.put(dropdown.getTypeCode());
						advancedSearch.put("leadSources", leadSources);
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("leadSource", dropdown.getTypeCode());
						tableRowObject.put("leadSourceMeaning", dropdown.getName());
					}
					else{
					jsonSearch.put("leadSource", dropdown.getTypeCode());
					jsonSearch.put("leadSourceMeaning", dropdown.getName());
					}
					searchText.append(dropdown.getTypeCode());
					searchText.append(" ");
					}
				}
				else if ("leadTypeName".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray leadTypeIds = new JSONArray();
						leadTypeIds .put(id);
						advancedSearch.put("leadTypeIds", leadTypeIds );
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("leadTypeId", id);
						tableRowObject.put("leadTypeName", dropdown.getName());
					}else{
					jsonSearch.put("leadTypeId", id);
					jsonSearch.put("leadTypeName", dropdown.getName());
					}
					searchText.append(id);
					searchText.append(" ");
					}
				}
				else if ("leadRank".equals(tagName) || "leadRankMeaning".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray leadRanks = new JSONArray();
						leadRanks.put(dropdown.getTypeCode());
						advancedSearch.put("leadRanks", leadRanks);
					}else {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("leadRank", dropdown.getTypeCode());
						tableRowObject.put("leadRankMeaning", dropdown.getName());
					}else{
					jsonSearch.put("leadRank", dropdown.getTypeCode());
					jsonSearch.put("leadRankMeaning", dropdown.getName());
					}
					searchText.append(dropdown.getTypeCode());
					searchText.append(" ");
					}
				}else if("referredByName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("referredById", id);
					else
						jsonSearch.put("referredById", id);
					searchText.append(id);
					searchText.append(" ");
				}
				else if ("salesStageName".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray salesStages = new JSONArray();
						salesStages.put(id);
						advancedSearch.put("salesStageIds", salesStages);
					}else {
					// isLocked is copied from the selected stage's JSON only when present, so an
					// unlocked or unknown stage leaves any earlier value in place.
					JSONObject opportunity = dropdown.getJsonObject();
					String isLocked = "";
					if(opportunity != null){
						isLocked = opportunity.optString("isLocked");
					}
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("salesStageId", id);
						if(!"".equals(isLocked)){
						tableRowObject.put("isLocked",isLocked);
						}
					}else{
					jsonSearch.put("salesStageId", id);
					if(!"".equals(isLocked)){
					jsonSearch.put("isLocked", isLocked);
					}
					}
					searchText.append(id);
					searchText.append(" ");
					}
				}else if ("opportunityTypeName".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray opportunityTypeIds = new JSONArray();
						opportunityTypeIds.put(id);
						advancedSearch.put("opportunityTypeIds", opportunityTypeIds);
					}else {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("opportunityTypeId", id);
					else
						jsonSearch.put("opportunityTypeId", id);
					searchText.append(id);
					searchText.append(" ");
					}
				}else if ("leadSourceTypeName".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray leadSourceIds = new JSONArray();
						leadSourceIds.put(id);
						advancedSearch.put("leadSourceIds", leadSourceIds);
					}else {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("leadSourceTypeId", id);
					else
						jsonSearch.put("leadSourceTypeId", id);
					searchText.append(id);
					searchText.append(" ");
					}
				}else if ("assignedToObjectRefName".equals(tagName) || ("assignedObjectRefName".equals(tagName) && objectId == AppConstants.OBJECT_OPPORTUNITIES )) {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("assignedToObjectRefId", id);
						tableRowObject.put("assignedToObjectId", dropdown.getDependentId());
						if("assignedObjectRefName".equals(tagName) && objectId == AppConstants.OBJECT_OPPORTUNITIES){
							// Removing the key first keeps the old field name from being sent
							// alongside the renamed one in the table row.
							tableRowObject.remove(tagName);
							tableRowObject.put("assignedToObjectRefName", dropdown.getName());
						}
					}
					else{
					jsonSearch.put("assignedToObjectRefId", id);
					jsonSearch.put("assignedToObjectId", dropdown.getDependentId());
					if("assignedObjectRefName".equals(tagName) && objectId == AppConstants.OBJECT_OPPORTUNITIES){
						jsonSearch.remove(tagName);
						jsonSearch.put("assignedToObjectRefName", dropdown.getName());
					}
					}
					// The name is put back under the original tag name after the removal above.
					// For opportunities, both the new and the old name keys therefore end up set.
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
					tableRowObject.put(tagName, dropdown.getName());
					}else{
					jsonSearch.put(tagName, dropdown.getName());
					}
					searchText.append(id);
					searchText.append(" ");
					}else if("opportunityCustomer".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("opportunityCustomerId", id);
					else
						jsonSearch.put("opportunityCustomerId", id);
					searchText.append(id);
					searchText.append(" ");
					}else if("opportunityContact".equals(tagName)){
						if(id!=null && !"".equals(id)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("opportunityContactId", id);
					else
						jsonSearch.put("opportunityContactId", id);
						}
					searchText.append(id);
					searchText.append(" ");
					}
				else if("languageName".equals(tagName)){					
					if("AdvancedSearch".equals(action)){						
						jsonSearch.put("languageName", dropdown.getTypeCode());						
					}else{						
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("languageCode", dropdown.getTypeCode());
					else
						jsonSearch.put("languageCode", dropdown.getTypeCode());
					searchText.append(id);
					searchText.append(" ");
					}
				}
				else if ("assignedObjectRefName".equals(tagName) || "assignees".equals(tagName)) {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("assignedObjectRefId", id);
						tableRowObject.put("assignedObjectId", dropdown.getDependentId());
						if("assignees".equals(tagName)){
							tableRowObject.put("assignedObjectRefName", dropdown.getName());
							// Choosing a single assignee replaces the assignees list with an empty
							// array. The single pick is sent through the assignedObjectRef keys
							// instead.
							tableRowObject.put("assignees",new JSONArray());
						}
					}
					else{
					jsonSearch.put("assignedObjectRefId", id);
					jsonSearch.put("assignedObjectId", dropdown.getDependentId());
					if("assignees".equals(tagName)){
						jsonSearch.put("assignedObjectRefName", dropdown.getName());
						jsonSearch.put("assignees",new JSONArray());
					}
					}
					searchText.append(id);
					searchText.append(" ");
					}
				else if ("caseStatus".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray statusIds = new JSONArray();
						statusIds.put(id);
						advancedSearch.put("statusIds", statusIds);
					}else {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						// The status code is added only while editing. Create and other actions
						// send the status id alone.
						if("Edit".equals(action))
						tableRowObject.put("caseStatusCode", dropdown.getTypeCode());
						tableRowObject.put("caseStatusId", id);
					}else{
						if("Edit".equals(action))
						jsonSearch.put("caseStatusCode", dropdown.getTypeCode());
						jsonSearch.put("caseStatusId", id);
					}
					searchText.append(id);
					searchText.append(" ");
					}
				}
				else if ("caseType".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray typeIds = new JSONArray();
						typeIds.put(id);
						advancedSearch.put("typeIds", typeIds);
					}else {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("caseTypeId", id);
					else
						jsonSearch.put("caseTypeId", id);
					searchText.append(id);
					searchText.append(" ");
					}
				}else if ("casePriority".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray priorityIds = new JSONArray();
						priorityIds.put(id);
						advancedSearch.put("priorityIds", priorityIds);
					}else {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("casePriorityId", id);
					else
						jsonSearch.put("casePriorityId", id);
					searchText.append(id);
					searchText.append(" ");
					}
				}else if ("caseSourceName".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray caseSourceIds = new JSONArray();
						caseSourceIds.put(id);
						advancedSearch.put("caseSourceIds", caseSourceIds);
					}else {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("caseSourceId", id);
					else
						jsonSearch.put("caseSourceId", id);
					searchText.append(id);
					searchText.append(" ");
					}
				}else if("caseCustomer".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId) && "Standard".equals(style))
						tableRowObject.put("caseCustomerId", id);
					else
						jsonSearch.put("caseCustomerId", id);
					searchText.append(id);
					searchText.append(" ");
				}else if("caseContact".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId) && "Standard".equals(style))
						tableRowObject.put("caseContactId", id);
					else
						jsonSearch.put("caseContactId", id);
					searchText.append(id);
					searchText.append(" ");
				}else if("supplierContactName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId) && "Standard".equals(style))
						tableRowObject.put("supplierContactId", id);
					else
						jsonSearch.put("supplierContactId", id);
					searchText.append(id);
					searchText.append(" ");
				}
				else if("caseItem".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId) && "Standard".equals(style))
						tableRowObject.put("caseItemId", id);
					else
						jsonSearch.put("caseItemId", id);
					searchText.append(id);
					searchText.append(" ");
				}else if("caseProject".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId) && "Standard".equals(style))
						tableRowObject.put("caseProjectId", id);
					else
						jsonSearch.put("caseProjectId", id);
					searchText.append(id);
					searchText.append(" ");
				}else if("slaName".equals(tagName)){
					// This branch is reached only for cases and extended apps. Here the SLA id
					// comes from the dependent id, not the option id, and it is written only when
					// non-empty.
					String slaId = dropdown.getDependentId();
					if("AdvancedSearch".equals(action)){
						JSONArray slaIds = new JSONArray();
						slaIds.put(id);
						advancedSearch.put("slaIds", slaIds);
					}else if(!"".equals(layoutId) && "table".equals(layoutId) && "Standard".equals(style)){
						tableRowObject.put("slaName", dropdown.getSubject());
						if(slaId != null && !"".equals(slaId)){
							tableRowObject.put("slaId", slaId);
						}
					}else{
						jsonSearch.put("slaName", dropdown.getSubject());
						if(slaId != null && !"".equals(slaId)){
							jsonSearch.put("slaId", slaId);
						}
					}
				}else if("projectName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId) && "Standard".equals(style)){
						tableRowObject.put("projectId", id);
						tableRowObject.put("projectName", dropdown.getName());
					}
					else{
					jsonSearch.put("projectId", id);
					jsonSearch.put("projectName", dropdown.getName());
					}
					searchText.append(id);
					searchText.append(" ");
				}else if("supplierName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						if(!"".equals(id))
							tableRowObject.put("supplierId", id);
						tableRowObject.put("supplierName", dropdown.getName());
					}
					else{
					if(!"".equals(id))
						jsonSearch.put("supplierId", id);
					jsonSearch.put("supplierName", dropdown.getName());
					}
					searchText.append(id);
					searchText.append(" ");
				}
				else if("customerName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("customerId", id);
						tableRowObject.put("customerName", dropdown.getName());
					}
					else{
					jsonSearch.put("customerId", id);
					jsonSearch.put("customerName", dropdown.getName());
					}
					searchText.append(id);
					searchText.append(" ");
				}
				else if("contactName".equals(tagName)){
					if("AdvancedSearch".equals(action) && objectId == AppConstants.OBJECT_ESTIMATES){
						JSONArray contactIds = new JSONArray();
						contactIds.put(id);
						advancedSearch.put("contactIds", contactIds);
					}else{
						if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
							tableRowObject.put("contactId", id);
							tableRowObject.put("contactName", dropdown.getName());
						}else if(objectId == AppConstants.OBJECT_WORKODERS && "AdvancedSearch".equals(action)){
								JSONArray contactNameIds = new JSONArray();
								contactNameIds.put(id);
								jsonSearch.put("contactNameIds", contactNameIds);
						}else{
						jsonSearch.put("contactId", id);
						jsonSearch.put("contactName", dropdown.getName());
						}
						searchText.append(id);
						searchText.append(" ");
					}
				}
				else if("statusMeaning".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray statusIds = new JSONArray();
						statusIds.put(id);
						jsonSearch.put("statusIds", statusIds);
					}else{
						if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
							tableRowObject.put("statusId", id);
							tableRowObject.put("statusMeaning", dropdown.getName());
						}
						else{
						jsonSearch.put("statusId", id);
						jsonSearch.put("statusMeaning", dropdown.getName());
						}
						searchText.append(id);
						searchText.append(" ");
					}
				}
				else if("priorityMeaning".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray priorityIds = new JSONArray();
						priorityIds.put(id);
						jsonSearch.put("priorityIds", priorityIds);
					}else{
						if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
							tableRowObject.put("priorityId", id);
							tableRowObject.put("priorityMeaning", dropdown.getName());
							tableRowObject.put("priority", dropdown.getTypeCode());
						}else{
						jsonSearch.put("priorityId", id);
						jsonSearch.put("priorityMeaning", dropdown.getName());
						jsonSearch.put("priority", dropdown.getTypeCode());
						}
						searchText.append(id);
						searchText.append(" ");
					}
				}else if("billingMethodName".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray billingMethodIds = new JSONArray();
						billingMethodIds.put(id);
						jsonSearch.put("billingMethodIds", billingMethodIds);
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("billingMethodId", id);
						tableRowObject.put("billingMethodName", dropdown.getName());
					}
					else{
					jsonSearch.put("billingMethodId", id);
					jsonSearch.put("billingMethodName", dropdown.getName());
					}
					searchText.append(id);
					searchText.append(" ");
					}
				}else if("contractName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("contractId", id);
						tableRowObject.put("contractName", dropdown.getName());
					}
					else{
					jsonSearch.put("contractId", id);
					jsonSearch.put("contractName", dropdown.getName());
					}
					searchText.append(id);
					searchText.append(" ");
				}else if("contractStatus".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray contractStatusIds = new JSONArray();
						contractStatusIds.put(id);
						advancedSearch.put("contractStatusIds", contractStatusIds);
					}else{
						if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
							tableRowObject.put("contractStatusId", id);
							tableRowObject.put("contractStatus", dropdown.getName());
						}
						else{
						jsonSearch.put("contractStatusId", id);
						jsonSearch.put("contractStatus", dropdown.getName());
						}
						searchText.append(id);
						searchText.append(" ");
					}
				}else if("contractType".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray contractTypeIds = new JSONArray();
						contractTypeIds.put(id);
						advancedSearch.put("contractTypeIds", contractTypeIds);
					}else{
						if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
							tableRowObject.put("contractTypeId", id);
							tableRowObject.put("contractType", dropdown.getName());
						}
						else{
						jsonSearch.put("contractTypeId", id);
						jsonSearch.put("contractType", dropdown.getName());
						}
						searchText.append(id);
						searchText.append(" ");
					}
				}
				else if("projectManagerDynamicName".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						jsonSearch.put("projectManagerId", id);
					}
					else{
						// The dynamic name key is swapped for the manager's id and name, together
						// with the project people list from the dropdown.
						jsonSearch.remove("projectManagerDynamicName");
						jsonSearch.put("projectManagerId", id);
						jsonSearch.put("projectManagerName", dropDownValue);
						jsonSearch.put("projectPeople", dropdown.getObjectArray());
					}
				}
				else if("timesheetApprovalPersonType".equals(tagName)){
						jsonSearch.put("timesheetApprovalPersonType", id);
					
				}else if("expenseReportStatusName".equals(tagName)){
					JSONArray expenseReportStatusIds = new JSONArray();
					expenseReportStatusIds.put(id);
					if(!"".equals(layoutId) && "table".equals(layoutId) && "Standard".equals(style)){
						if("AdvancedSearch".equals(action)){
							tableRowObject.put("expenseReportStatusId", expenseReportStatusIds);
						}else{
						tableRowObject.put("expenseReportStatusId", id);
						tableRowObject.put("expenseReportStatusName", dropdown.getName());
						tableRowObject.put("expenseReportStatusCode", dropdown.getTypeCode());
						}
					}else if("AdvancedSearch".equals(action)){
						jsonSearch.put("expenseReportStatusId", expenseReportStatusIds);
					}else{
						jsonSearch.put("expenseReportStatusId", id);
						jsonSearch.put("expenseReportStatusName", dropdown.getName());
						jsonSearch.put("expenseReportStatusCode", dropdown.getTypeCode());
					}
					searchText.append(id);
					searchText.append(" ");
				}else if("expenseCategoryName".equals(tagName)){
					JSONArray expenseCategoryIds = new JSONArray();
					expenseCategoryIds.put(id);
					if(!"".equals(layoutId) && "table".equals(layoutId) && "Standard".equals(style)){
						if("AdvancedSearch".equals(action)){
							tableRowObject.put("expenseCategoryIds", expenseCategoryIds);
						}else{
						tableRowObject.put("expenseCategoryId", id);
						tableRowObject.put("expenseCategoryName", dropdown.getName());
						// Only the "Itemized Expenses" category type carries a rate and itemized
						// lines. Other categories send just the id and name.
						if("Itemized Expenses".equals(dropdown.getType())){
							tableRowObject.put("expenseRate",dropdown.getSubject());
							tableRowObject.put("expenseRateCurrencyCode", dropdown.getDependentId());
							// Itemized lines are rebuilt from the amounts entered on screen
							JSONArray itemizedExpenseLines = dropdown.getExpenseCategoryItems();
							JSONArray itemizedExpenseLinesArray = new JSONArray();
							// The empty array is stored before it is filled, and JSONObject keeps
							// the same array instance, so later puts into
							// itemizedExpenseLinesArray still appear in the row. If the method
							// returns false partway through, the row is left holding a partly
							// built list.
							tableRowObject.put("itemizedExpenseLines",itemizedExpenseLinesArray);
							if(itemizedExpenseLines != null && itemizedExpenseLines.length() > 0){
								for(int i = 0; i < itemizedExpenseLines.length(); i++){
									JSONObject iteizedExpenseLineObj = itemizedExpenseLines.optJSONObject(i);
									if(iteizedExpenseLineObj != null){
											String lineName = iteizedExpenseLineObj.optString("name");
											String isMandatory = iteizedExpenseLineObj.optString("isMandatory");
											boolean isMandatoryCheckRequired = "Yes".equalsIgnoreCase(isMandatory) || "Y".equalsIgnoreCase(isMandatory) || "true".equalsIgnoreCase(isMandatory);
												AppCommonUtil appCommonUtil = new AppCommonUtil(context);
												String fieldName = appCommonUtil.replaceItemizedTagName(lineName);
												// The tag is built from the category id, so a given
												// line's input is found only while the same category
												// is selected. Example: a line named "Meals" becomes
												// "itemized_expense" plus the replaced name, then
												// "_value_" and the id.
												String itemName = "itemized_expense" + fieldName +"_value_" + id;
												String value = "";
												String currency = "";
												if(pageContainer != null){
													ViewGroup layoutContainer = null;
													if (rowId != null && !"".equals(rowId)) {
														// Table rows add "~" and the rowId to the container
														// tag, which keeps repeated rows apart. Without a
														// rowId the container is looked up under the bare
														// tag.
														layoutContainer = (ViewGroup) pageContainer.findViewWithTag(itemName+"~container~"+rowId);
													}else {
														layoutContainer = (ViewGroup) pageContainer.findViewWithTag(itemName+"~container");
													}
													if(layoutContainer != null){
														EditText valueEt = (EditText) layoutContainer.findViewById(R.id.et_value);
														TextView currencyTv = (TextView) layoutContainer.findViewById(R.id.tv_currency);
														value = valueEt.getText().toString().trim();
														currency = currencyTv.getText().toString();
													}
													// A lone "." or a blank field is treated as "0.00".
													// That value is then checked by the mandatory rule
													// and sent as the amount.
													if(".".equals(value.trim()) || "".equals(value.trim())){
														value = "0.00";
													}
													// In the table row path each mandatory line fails as
													// soon as it is read. The line must also have a
													// visible container, and copied rows are exempt.
													// Unlike the form path, no total is kept here, so an
													// all-zero set of optional lines is accepted.
													if(isMandatoryCheckRequired && layoutContainer != null && layoutContainer.getVisibility() == View.VISIBLE && !"AdvancedSearch".equals(action) && ("0".equals(value) || "0.00".equals(value)) && !"copyRow".equals(rowType)){
														String lineFieldName = iteizedExpenseLineObj.optString("name");
														new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter a valid "+lineFieldName.toLowerCase(Locale.getDefault())+".", 1, this, "MandatoryCheck", 0, tagView);
														return false;
													}
													
													JSONObject itemObject = new JSONObject();
													itemObject.put("itemName",itemName);
													itemObject.put("amount",value);
													itemObject.put("currencyCode",currency);
													itemizedExpenseLinesArray.put(itemObject);
												}
										}
									}
								}	
							}
						
						// Attendee lines are attached only when the dropdown has at least one of
						// them.
						JSONArray expenseAttendeeLines = dropdown.getExpenseAttendeeArray();
						if(expenseAttendeeLines != null && expenseAttendeeLines.length() > 0){
							tableRowObject.put("attendeeLines",expenseAttendeeLines);
						}
						}
					}else if("AdvancedSearch".equals(action)){
						jsonSearch.put("expenseCategoryId", expenseCategoryIds);
					}else{
					jsonSearch.put("expenseCategoryId", id);
					jsonSearch.put("expenseCategoryName", dropdown.getName());
					if("Itemized Expenses".equals(dropdown.getType())){
						jsonSearch.put("expenseRate",dropdown.getSubject());
						jsonSearch.put("expenseRateCurrencyCode", dropdown.getDependentId());
						// Itemized lines are rebuilt from the amounts entered on screen
						JSONArray itemizedExpenseLines = dropdown.getExpenseCategoryItems();
						JSONArray itemizedExpenseLinesArray = new JSONArray();
						// The array is attached before the loop for the same reason: items added
						// later show up in jsonSearch. An early return leaves a partial list
						// behind.
						jsonSearch.put("itemizedExpenseLines",itemizedExpenseLinesArray);
						double totalSum = 0;
						boolean isFailed = false;
						String failedName = null;
						if(itemizedExpenseLines != null && itemizedExpenseLines.length() > 0){
							for(int i = 0; i < itemizedExpenseLines.length(); i++){
								JSONObject iteizedExpenseLineObj = itemizedExpenseLines.optJSONObject(i);
								if(iteizedExpenseLineObj != null){
									String lineName = iteizedExpenseLineObj.optString("name");
									String amount = "0.00";
									String currencyCode = "";
										AppCommonUtil appCommonUtil = new AppCommonUtil(context);
										String fieldName = appCommonUtil.replaceItemizedTagName(lineName);
										String itemName = "itemized_expense" + fieldName +"_value_" + id;
										String isMandatory = iteizedExpenseLineObj.optString("isMandatory");
										boolean isMandatoryCheckRequired = "Yes".equalsIgnoreCase(isMandatory) || "Y".equalsIgnoreCase(isMandatory) || "true".equalsIgnoreCase(isMandatory);
										if(pageContainer != null){
											ViewGroup layoutContainer = null;
											if (rowId != null && !"".equals(rowId)) {
												layoutContainer = (ViewGroup) pageContainer.findViewWithTag(itemName+"~container~"+rowId);
											}else {
												layoutContainer = (ViewGroup) pageContainer.findViewWithTag(itemName+"~container");
											}
											if(layoutContainer != null){
												EditText valueEt = (EditText) layoutContainer.findViewById(R.id.et_value);
												TextView currencyTv = (TextView) layoutContainer.findViewById(R.id.tv_currency);
												amount = valueEt.getText().toString().trim();
												currencyCode = currencyTv.getText().toString();
											}
											if(".".equals(amount.trim()) || "".equals(amount.trim())){
												amount = "0.00";
											}
											// The amount is parsed as a double and added to the
											// total here, so any text other than a number that
											// reaches this line throws NumberFormatException out
											// of the method. Only "." and an empty field are
											// turned into "0.00" beforehand.
											double sum = Double.parseDouble(amount);
											totalSum += sum;
											// The mandatory check compares the literal text, so
											// only "0" and "0.00" count as empty. Entries such as
											// "0.0" or "00" pass this test, although they still
											// add nothing to totalSum.
											if(isMandatoryCheckRequired && !"AdvancedSearch".equals(action) && ("0".equals(amount) || "0.00".equals(amount))){
												isFailed = true;
												failedName = iteizedExpenseLineObj.optString("name");
											}
										
										JSONObject itemObject = new JSONObject();
										itemObject.put("itemName",itemName);
										itemObject.put("amount",amount);
										itemObject.put("currencyCode",currencyCode);
										itemizedExpenseLinesArray.put(itemObject);
										}
									}
							}	
							// The check runs only after every itemized line has been read, so the
							// alert names one field. If all amounts add up to zero it names
							// "Amount", even when a mandatory line is also empty. Otherwise it
							// names the last mandatory line found at zero. Example: amounts 0.00
							// and 12.50 with the first line mandatory give a total of 12.5, so the
							// first line's name is shown.
							if(totalSum == 0 || isFailed){
								String lineFieldName = totalSum == 0 ? "Amount" :failedName;
								new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter a valid "+lineFieldName.toLowerCase(Locale.getDefault())+".", 1, this, "MandatoryCheck", 0, tagView);
								return false;
							}
						}
					}
					
					JSONArray expenseAttendeeLines = dropdown.getExpenseAttendeeArray();
					if(expenseAttendeeLines != null && expenseAttendeeLines.length() > 0){
						jsonSearch.put("attendeeLines",expenseAttendeeLines);
					}
					}
					searchText.append(id);
					searchText.append(" ");
				}
				else if("employeeName".equals(tagName) && objectId == AppConstants.OBJECT_INVOICE){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
					{
						tableRowObject.put("itemName", dropdown.getName());
						tableRowObject.put("timesheetId", id);
						tableRowObject.put("itemId", dropdown.getDependentId());
					}
					else{
						jsonSearch.put("itemName", dropdown.getName());
						jsonSearch.put("timesheetId", id);
						jsonSearch.put("itemId", dropdown.getDependentId());
					}
				}
				else if ("employeeName".equals(tagName)) {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
					{
						tableRowObject.put("employeeId", id);
						tableRowObject.put("employeeName", dropdown.getName());
					}
					else{
						jsonSearch.put("employeeId", id);
						jsonSearch.put("employeeName", dropdown.getName());
					}
					searchText.append(id);
					searchText.append(" ");
				}else if("approverObjectRefName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
					{
						tableRowObject.put("approverObjectRefId", id);
						tableRowObject.put("approverObjectRefName", dropdown.getName());
					}
					else{
						jsonSearch.put("approverObjectRefId", id);
						jsonSearch.put("approverObjectRefName", dropdown.getName());
					}
					
					searchText.append(id);
					searchText.append(" ");
				}else if("departmentName".equals(tagName) && "AdvancedSearch".equals(action)){
					JSONArray departmentIds = new JSONArray();
					departmentIds.put(id);
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
					{
						tableRowObject.put("departmentIds", departmentIds);
					}
					else{
						jsonSearch.put("departmentIds", departmentIds);
					}
				}
				else if("taxCode".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
					{
						tableRowObject.put("taxId", id);
						tableRowObject.put("taxCode", dropdown.getName());
					}
					else{
						jsonSearch.put("taxId", id);
						jsonSearch.put("taxCode", dropdown.getName());
					}
					
					searchText.append(id);
					searchText.append(" ");
				}
				 else if("pdfTemplateName".equals(tagName)) {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("pdfTemplateId", id);
					else
						jsonSearch.put("pdfTemplateId", id);
					searchText.append(id);
					searchText.append(" ");
				 }
				else if("templateName".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray templateIds = new JSONArray();
						templateIds.put(id);
						advancedSearch.put("templateIds", templateIds);
						if(AppConstants.OBJECT_PROJECTS == objectId)
							jsonSearch.put("templateId", id);
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("templateId", id);
					else
						jsonSearch.put("templateId", id);
					searchText.append(id);
					searchText.append(" ");
					}
				}
				else if("paymentTermName".equals(tagName)){
					if("AdvancedSearch".equals(action)){						
						JSONArray paymentTermIds = new JSONArray();
						paymentTermIds.put(id);
						advancedSearch.put("paymentTermIds", paymentTermIds);					
					}else{					
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("paymentTermId", id);
					else
						jsonSearch.put("paymentTermId", id);
					searchText.append(id);
					searchText.append(" ");
					}
				}else if("currencyCode".equals(tagName)){
					if("AdvancedSearch".equals(action)){										
						JSONArray currencyCodes = new JSONArray();
						currencyCodes.put(id);
						advancedSearch.put("currencyCodes", currencyCodes);					
					}
				}else if("delayTermName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("delayTermId", id);
					else
						jsonSearch.put("delayTermId", id);
					searchText.append(id);
					searchText.append(" ");
				}else if("recurringChargePeriod".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("recurringChargePeriodId", id);
					else
						jsonSearch.put("recurringChargePeriodId", id);
					searchText.append(id);
					searchText.append(" ");
				}
				else if ("statusName".equals(tagName) || "contactStatusName".equals(tagName)) {
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("statusId", id);
					else
					{
						if((objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_CUSTOMERS || objectId == AppConstants.OBJECT_CONTACTS)&& "AdvancedSearch".equals(action))
						{
							JSONArray statusIds = new JSONArray();
							statusIds.put(id);
							if(objectId == AppConstants.OBJECT_CUSTOMERS)
								advancedSearch.put("statusIds", statusIds);
							else if(objectId == AppConstants.OBJECT_CONTACTS)
								advancedSearch.put("contactStatusIds", statusIds);
							else
								jsonSearch.put("statusIds", statusIds);
						}
						else{
							// Contacts use contactStatusId, and every other object uses statusId.
							if(objectId == AppConstants.OBJECT_CONTACTS){
								jsonSearch.put("contactStatusId", id);	
							}else{
							jsonSearch.put("statusId", id);
							}
						}
					}
				}

				else if ("shippingMethod".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray shippingMethodIds = new JSONArray();
						shippingMethodIds.put(id);
						advancedSearch.put("shippingMethodIds", shippingMethodIds);
						
					}else{
					jsonSearch.put("shippingMethodId", id);
					}
				}else if ("taxCodeName".equals(tagName)) {
					if("AdvancedSearch".equals(action)){
						JSONArray taxCodeIds = new JSONArray();
						taxCodeIds.put(id);
						advancedSearch.put("taxCodeIds", taxCodeIds);
					}else{
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
					{
						tableRowObject.put("taxCode", id);
					}else{
					jsonSearch.put("taxCode", id);
					}
					}
				}else if ("orderContactName".equals(tagName) || "billingContactName".equals(tagName) || "shippingContactName".equals(tagName)) {
					// Each contact role maps to its own id key. Any other tag leaves tagId empty
					// and writes nothing.
					String tagId = "";
					if("orderContactName".equals(tagName))
						tagId = "orderContactId";
					else if("billingContactName".equals(tagName))
						tagId = "billingContactId";
					else if("shippingContactName".equals(tagName))
						tagId = "shippingContactId";
						if(!"".equals(tagId)){
							jsonSearch.put(tagId, id);
						}
				}else if ("salesRepName".equals(tagName) || "assigneeObjectRefName".equals(tagName)) {
					jsonSearch.put("salesRepId", id);
					if(!"AdvancedSearch".equals(action))
						jsonSearch.put("salesRepNameObjectId", dropdown.getDependentId());
				
				}else if("affiliateAccountName".equals(tagName)){
					jsonSearch.put("affiliateAccountId", id);
				}else if("paymentMethod".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray paymentMethodIds = new JSONArray();
						paymentMethodIds.put(id);
						advancedSearch.put("paymentMethodIds", paymentMethodIds);
					}else{
					jsonSearch.put("paymentMethodId", id);
					jsonSearch.put("paymentMethodCode", dropdown.getDependentId());
					}
				}else if("preferenceLevel".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray preferenceLevelIds = new JSONArray();
						preferenceLevelIds.put(id);
						advancedSearch.put("preferenceLevelIds", preferenceLevelIds);
					}else{
					jsonSearch.put("preferenceLevelId", id);
					}
				}else if("creditCardType".equals(tagName)){
					jsonSearch.put("creditCardId", id);
				
				}else if("purchaseOrderStatus".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray purchaseOrderStatusIds = new JSONArray();
						purchaseOrderStatusIds.put(id);
						advancedSearch.put("purchaseOrderStatusIds", purchaseOrderStatusIds);
					}else{
					jsonSearch.put("purchaseOrderStatusId", id);
					}
				}else if("orderStatus".equals(tagName)){
					if("AdvancedSearch".equals(action)){
						JSONArray orderStatusIds = new JSONArray();
						orderStatusIds.put(id);
						advancedSearch.put("orderStatusIds", orderStatusIds);
					}else{
					jsonSearch.put("orderStatusId", id);
					}
				}else if("caseNumber".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("caseId", id);
					else{
						jsonSearch.put("caseId", id);
						if((objectId == AppConstants.OBJECT_WORKODERS) && "AdvancedSearch".equals(action))
						{
							jsonSearch.put(tagName, dropDownValue);
						}
					}
				}else if("salesOrderNumber".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("salesOrderId", id);
					else{
						jsonSearch.put("salesOrderId", id);
						if((objectId == AppConstants.OBJECT_WORKODERS) && "AdvancedSearch".equals(action)){
							jsonSearch.put(tagName, dropDownValue);
						}
					}
				}else if("itemServiceName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("itemServiceId", id);
					else{
						jsonSearch.put("itemServiceId", id);
						if((objectId == AppConstants.OBJECT_WORKODERS) && "AdvancedSearch".equals(action)){
							jsonSearch.put(tagName, dropDownValue);
						}
					}
				}else if("severityName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("severityId", id);
					else{
						if((objectId == AppConstants.OBJECT_WORKODERS) && "AdvancedSearch".equals(action)){
							JSONArray severityIds = new JSONArray();
							severityIds.put(id);
							jsonSearch.put("severityIds", severityIds);
						}else
						jsonSearch.put("severityId", id);
					}
				}else if("problemCodeName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("problemCodeId", id);
					else{
						if((objectId == AppConstants.OBJECT_WORKODERS) && "AdvancedSearch".equals(action)){
							JSONArray problemCodeIds = new JSONArray();
							problemCodeIds.put(id);
							jsonSearch.put("problemCodeIds", problemCodeIds);
						}else
						jsonSearch.put("problemCodeId", id);
					}
				}else if("urgencyName".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("urgencyId", id);
					else{
						if((objectId == AppConstants.OBJECT_WORKODERS) && "AdvancedSearch".equals(action)){
							JSONArray urgencyIds = new JSONArray();
							urgencyIds.put(id);
							jsonSearch.put("urgencyIds", urgencyIds);
						}else
						jsonSearch.put("urgencyId", id);
					}
				}else if("respondedBy".equals(tagName)){
					
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put("respondedById", id);
						tableRowObject.put("respondedByObjectId", dropdown.getDependentId());
					}
					else{
					jsonSearch.put("respondedById", id);
					jsonSearch.put("respondedByObjectId", dropdown.getDependentId());
					}
				}else if("resolutionCode".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("resolutionCodeId", id);
					else{
						if((objectId == AppConstants.OBJECT_WORKODERS) && "AdvancedSearch".equals(action)){
							JSONArray resolutionCodeIds = new JSONArray();
							resolutionCodeIds.put(id);
							jsonSearch.put("resolutionCodeIds", resolutionCodeIds);
						}else
						jsonSearch.put("resolutionCodeId", id);
					}
				}else if("templateName".equals(tagName) && objectId == AppConstants.OBJECT_TIMESHEETS) {
						jsonSearch.put("templateId", id);
				}else if ("priceListName".equals(tagName)|| "itemPriceListName".equals(tagName)|| "orderPriceListName".equals(tagName)) {
					
						if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
							if ("orderPriceListName".equals(tagName))
								tableRowObject.put("orderPriceListId", id);
							else
								tableRowObject.put("itemPriceListId", id);
						}
						else{
						// Advanced search also sends the list's name under the field's own tag.
						if("AdvancedSearch".equals(action)){
							jsonSearch.put("priceListId", id);
							jsonSearch.put(tagName,dropdown.getName());
						}else
							jsonSearch.put("priceListId", id);
						}
					}else if("uom".equals(tagName) && "AdvancedSearch".equals(action)){
						JSONArray uomIds = new JSONArray();
						uomIds.put(id);
							if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
								tableRowObject.put("uomIds",uomIds);
							}
					} 
			} else if (tag instanceof String && !"".equals(((TextView) tagView).getText())) {
				// Yes/No toggles of a standard advanced search are sent as flag values
				if(("toggle".equals(attributeName) || ("on_off".equals(attributeName) && ("syncToGoogle".equals(tagName) || "isUnsubscribed".equals(tagName) || "isBounced".equals(tagName))))
						&& "AdvancedSearch".equals(action) && "Standard".equals(attribute.getType())){
					String toggleValue = textValue;
					boolean isFlagField = "syncToGoogle".equals(tagName) || "isUnsubscribed".equals(tagName) || "isBounced".equals(tagName);
					if("Yes".equals(toggleValue) || "yes".equals(toggleValue)){
						toggleValue = isFlagField ? "Y" : "true";
					}else if("No".equals(toggleValue) || "no".equals(toggleValue)){
						toggleValue = isFlagField ? "N" : "false";
					}
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put(tagName, toggleValue);
					else
						jsonSearch.put(tagName, toggleValue);
				}else if("Custom".equals(attribute.getType())){
					// The custom attribute id is the part of the String tag before the first "||".
					// Example: a tag "abc||xyz" yields "abc".
					String customTagId = ((String) tag).split("\\|\\|")[0];
					JSONObject customAttributeObject = getCustomAttributeObject(attributeId,tagName,customTagId, textValue, attributeName,isMandatoryCheck,null,null,null);
					if(!"".equals(layoutId) && "table".equals(layoutId)) {
						tableCustomAttributes.put(customAttributeObject);
					}else {
					customAttributes.put(customAttributeObject);
					}
				}
			}
		

			// A custom reference is added again here with its own object, even when the String-tag
			// branch above has already added a custom entry for this field.
			if ("Custom".equals(attribute.getType())
					&& "reference".equals(attributeName) && "Custom".equals(attribute.getType())) {
				
				JSONObject customAttributeObject = getCustomAttributeObject(attributeId,tagName,null, ((TextView)tagView).getText().toString(), attributeName,isMandatoryCheck,null,null,null);
				if(tagView != null &&  tagView.getTag() instanceof Object){
					Object tagReference = tagView.getTag();
					JSONObject jsonFromAttribute = attribute.getObject();
					// The reference keys are filled only when the tag name starts with
					// "reference_" and a DropDown is attached. The id-based keys are added only
					// when the id is non-empty.
					if(tagName != null && tagName.startsWith("reference_") && (tagReference instanceof DropDown)){
						DropDown dropdownReference = (DropDown)tagReference;
						String id = dropdownReference.getId();
						String name = dropdownReference.getName();
						customAttributeObject.put(jsonFromAttribute.optString("objectRefName"), name);
						customAttributeObject.put(tagName, name);
						if(id != null && !"".equals(id)){
							customAttributeObject.put(jsonFromAttribute.optString("objectRefId"), id);
							customAttributeObject.put("objectId", jsonFromAttribute.optString("objectId"));
							customAttributeObject.put("objectRefId", dropdownReference.getId());
							customAttributeObject.put("objectRefName", dropdownReference.getName());
						}
					}
				}
				if(!"".equals(layoutId) && "table".equals(layoutId)) {
					tableCustomAttributes.put(customAttributeObject);
				}else {
				customAttributes.put(customAttributeObject);
				}
			}
		
		JSONObject searchObject = attribute.getSearchObject();
		// This mandatory search check runs only when the field's container is visible. The method
		// returns false at once so that no later value is read.
		if(isMandatoryAdvancedSearch(searchObject, action, textValue) && liView != null && liView.getVisibility() == View.VISIBLE){
			String lineFieldName = attribute.getModifiedLabel();
			new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter "+lineFieldName.toLowerCase(Locale.getDefault())+" to search." , 1, this, "MandatoryCheck", 0, tagView);
			return false;
		}
		
		
		// A required field that is visible but shows no text fails unless the row is a copied row
		// or the action is an advanced search. The sales rep input gets a "valid" wording, and
		// everything else gets "Please select".
		if(liView != null && liView.getVisibility() == View.VISIBLE && tagView != null && tagView.getVisibility() == View.VISIBLE && "".equals(textValue) && "true".equals(attribute.getIsMandatory()) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(action)){
			AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
			if ("sales_rep_input".equals(attributeId)) {
				alertDialogUtil.alertDialogBuilder(context, "Alert", "Please enter a valid "+attribute.getModifiedLabel().toLowerCase(Locale.getDefault())+ ".", 1,this, "MandatoryCheck", 0, tagView);
			} else {
			alertDialogUtil.alertDialogBuilder(context, null, "Please select "+attribute.getModifiedLabel().toLowerCase(Locale.getDefault())+ ".", 1,this, "MandatoryCheck", 0, tagView);
			}
			return false;
		}
		} else {
			// When nothing is selected, non-search actions clear the field by sending an empty
			// value. That way an edit can remove an earlier selection.
			if(!"AdvancedSearch".equals(action)){
			if (!"Custom".equals(attribute.getType()))  {
				if("leadRank".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("leadRankMeaning", "");
					else
						jsonSearch.put("leadRankMeaning", "");
				}else if("leadSource".equals(tagName) || "leadSourceMeaning".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("leadSourceMeaning", "");
					else
						jsonSearch.put("leadSourceMeaning", "");
				}else if("wayToContact".equals(tagName)){
					// The way-to-contact and lead status branches here clear leadSourceMeaning,
					// not their own meaning keys.
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("leadSourceMeaning", "");
					else
						jsonSearch.put("leadSourceMeaning", "");
				}else if("leadStatus".equals(tagName) || "leadStatusMeaning".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("leadSourceMeaning", "");
					else
						jsonSearch.put("leadSourceMeaning", "");
				}else if("employeeRangeId".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("employeeRange", "");
					else
						jsonSearch.put("employeeRange", "");
				}else if("industry".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("industryName", "");
					else
						jsonSearch.put("industryName", "");
				}else if("segmentId".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("segmentName", "");
					else
						jsonSearch.put("segmentName", "");
				}else if("marketId".equals(tagName)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put("marketName", "");
					else
						jsonSearch.put("marketName", "");
				}else if("languageName".equals(tagName) && "Edit".equals(action)){
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style)){
						tableRowObject.put(tagName, "");
						// Clearing the language while editing sends "-1" as the language code
						// alongside the empty name.
						tableRowObject.put("languageCode", "-1");
					}else{					
					jsonSearch.put(tagName, "");
					jsonSearch.put("languageCode", "-1");
					}
				}else if("taxCode".equals(tagName) || "taxCodeName".equals(tagName) || "toZoneName".equals(tagName) || "toLocatorName".equals(tagName) || "fromZoneName".equals(tagName) || "fromLocatorName".equals(tagName) ){
					// These fields are left untouched when nothing is selected
				}else{					
					if(!"".equals(layoutId) && "table".equals(layoutId)&& "Standard".equals(style))
						tableRowObject.put(tagName, "");
					else if(("territoryName".equals(tagName) || "territories".equals(tagName)) && objectId==AppConstants.OBJECT_CUSTOMERS)
						jsonSearch.put("territories", new JSONArray());
					else
					jsonSearch.put(tagName, "");
				}
			} else if("Custom".equals(attribute.getType())) {
				// An empty custom field is still sent, with an empty value, so that stored custom
				// values can be cleared.
				JSONObject customAttributeObject = getCustomAttributeObject(attributeId,tagName,null, "", attributeName,isMandatoryCheck,null,null,null);
				if(!"".equals(layoutId) && "table".equals(layoutId)) {
					tableCustomAttributes.put(customAttributeObject);
				}else {
				customAttributes.put(customAttributeObject);
				}
			}
			// A visible required field with no selection stops the save here. Copied rows are
			// exempt. Advanced search never reaches this point, because the enclosing check
			// excludes it.
			if(liView != null && liView.getVisibility() == View.VISIBLE && tagView != null && tagView.getVisibility() == View.VISIBLE && "true".equals(attribute.getIsMandatory()) && !"copyRow".equals(rowType)){
				AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
				if ("sales_rep_input".equals(attributeId)) {
					alertDialogUtil.alertDialogBuilder(context, "Alert", "Please enter a valid "+attribute.getModifiedLabel().toLowerCase(Locale.getDefault())+ ".", 1,this, "MandatoryCheck", 0, tagView);
				} else {
				alertDialogUtil.alertDialogBuilder(context, null, "Please select "+attribute.getModifiedLabel().toLowerCase(Locale.getDefault())+ ".", 1,this, "MandatoryCheck", 0, tagView);
				}
				return false;
			}
		}
		}
		// This final check runs for every path, including a view without a tag. A visible
		// mandatory search field whose text is empty stops the search.
		if(tagView != null && (tagView instanceof TextView) && isMandatoryAdvancedSearch(attribute.getSearchObject(), action, ((TextView)tagView).getText().toString()) && liView != null && liView.getVisibility() == View.VISIBLE){
			String lineFieldName = attribute.getModifiedLabel();
			new AlertDialogUtil().alertDialogBuilder(context, null, "Please enter "+lineFieldName.toLowerCase(Locale.getDefault())+" to search." , 1, this, "MandatoryCheck", 0, tagView);
			return false;
		}
		return true;
	}


}
