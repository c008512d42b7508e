package com.velviza.layoutgeneration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.DataUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.cases.CaseConstants;
import com.velviza.customers.CustomerConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the values entered in a generated layout into the JSON request body. The shape depends
 * on pageFrom: "Edit" adds remove* arrays, "AdvancedSearch" wraps the result with multi-select
 * data, and every other page adds "searchColum".
 */
public class DataRetrieval implements OnAlertResponse {

	private Section sectionObject;

	private ViewGroup pageContainer;

	private Context context;
	private String indexData;
	private LayoutGeneration layoutGeneration;
	private CaseConstants caseConstants;
	private CustomerConstants customerConstants;
	private String customerNumberIsAutoGenerate;
	private Map<String, JSONObject> referencePhone;
	private Map<String, JSONObject> referenceEmail;
	private Map<String, JSONObject> referenceAddress;
	private String rowType;

	private List<Map<String, String>> caseAdvancedSearchDate = new ArrayList<>();

	/**
	 * Returns null as soon as any section fails to retrieve, so callers must treat null as "do not
	 * submit". Sections are skipped, not failed, when privileges, the enabled flag or view
	 * visibility exclude them.
	 */
	public JSONObject getJsonData(ViewGroup pageContainer,
			List<Section> sectionsList, Context context, long objectId,
			String pageFrom, boolean isChangeTo, String partnerRelated,
			String rowType) throws JSONException {
		// These fields are overwritten on every call, so one instance must not be used for two
		// layouts at once.
		this.pageContainer = pageContainer;
		this.context = context;
		this.rowType = rowType;
		JSONObject jsonObject = new JSONObject();

		JSONArray customAttrJson = new JSONArray();
		customerConstants = CustomerConstants.getCustomerConstantsInstance();
		caseConstants = CaseConstants.getInstance(objectId);

		// Set Custom Attribute Json Return.
		jsonObject.put("customAttributes", customAttrJson);

		// Set Standard Attribute Json Return.
		JSONArray phonenumberArray = new JSONArray();
		JSONArray emailArray = new JSONArray();
		// The reference maps are recreated per call. The Edit comparison below reads them after
		// the section loop, so it only sees references gathered during this call.
		referencePhone = new HashMap<String, JSONObject>();
		referenceEmail = new HashMap<String, JSONObject>();
		referenceAddress = new HashMap<String, JSONObject>();
		jsonObject.put("phoneNumbers", phonenumberArray);
		jsonObject.put("emailAddresses", emailArray);
		JSONArray addressesArray = new JSONArray();
		// for estimates address format is different
		if ((objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS) && "AdvancedSearch".equals(pageFrom)) {
			jsonObject.put("standardAddresses", addressesArray);
		} else {
			jsonObject.put("addresses", addressesArray);
		}

		JSONArray labelsArray = new JSONArray();
		jsonObject.put("labels", labelsArray);

		JSONArray removePhoneNumberArray = new JSONArray();
		JSONArray removeEmailArray = new JSONArray();
		JSONArray removeAddressArray = new JSONArray();
		JSONObject multiSelectJObject = new JSONObject();
		StringBuilder searchColumn = new StringBuilder();

		if (sectionsList != null && sectionsList.size() > 0) {
			List<Attribute> sectionAttributes;

			for (int m = 0; m < sectionsList.size(); m++) {

				JSONObject sectionObject = new JSONObject();
				this.sectionObject = sectionsList.get(m);

				String sectionIsEnable = this.sectionObject.getIsEnabled();
				boolean isEditAllowed = this.sectionObject.isEditPrivilege();
				boolean isViewAllow = this.sectionObject.isViewPrivilege();
				boolean isCreateAllow = this.sectionObject.isCreatePrivilege();
				boolean isSectionLimited;

				// Only these object types ask AppUtil whether the section applies to this page.
				// Every other object treats all sections as applicable.
				if (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES
						|| objectId == AppConstants.OBJECT_PURCHASE_ORDERS || objectId == AppConstants.OBJECT_WORKODERS
						|| objectId == AppConstants.OBJECT_CASES || objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PROJECTS
						|| AppConstants.extendedAppMap.containsKey(objectId)) {
					isSectionLimited = AppUtil.getLimitedSectionByObjectId(
							context, objectId, this.sectionObject.getId(), pageFrom,
							this.sectionObject.getType(), null, partnerRelated, rowType);
				} else {
					isSectionLimited = true;
				}

				if (isSectionLimited) {
					// Edit includes a section regardless of privilege flags. Advanced Search needs
					// edit or view privilege. Any other page needs create privilege.
					if ("Edit".equals(pageFrom)
							|| ("AdvancedSearch".equals(pageFrom) && (isEditAllowed || isViewAllow))
							|| (!("Edit".equals(pageFrom) || "AdvancedSearch"
									.equals(pageFrom)) && isCreateAllow)) {

						// The section header view is tagged "<id>~section". A hidden or missing
						// header means the user cannot see the section, so its values are left
						// out.
						ViewGroup section = (ViewGroup) pageContainer
								.findViewWithTag(this.sectionObject.getId()
										+ "~section");
						if ((section != null)
								&& ("true".equals(sectionIsEnable))
								&& (section.getVisibility() == View.VISIBLE)) {
							sectionAttributes = this.sectionObject
									.getAttributes();

							boolean isSuccess;
							// Expense lines and timesheet task hours are table sections with their
							// own branches below, so they are kept out of the generic table path.
							if (("table".equals(this.sectionObject.getSectionType())) && (!"New_Expense".equals(partnerRelated)) && (!"timesheets_task_hours".equals(this.sectionObject.getId()))) {
								isSuccess = retriveTableSectionAttribute(
										context, this.sectionObject.getId(),
										sectionAttributes, jsonObject,
										customAttrJson, phonenumberArray,
										emailArray, addressesArray, labelsArray,
										searchColumn, removePhoneNumberArray,
										removeEmailArray, removeAddressArray,
										pageFrom, objectId, multiSelectJObject,
										isChangeTo, this.sectionObject,
										sectionObject, rowType, partnerRelated);

							} else if (partnerRelated != null &&
									("New_Expense".equals(partnerRelated)) && ("expense_detail_section".equals(this.sectionObject.getId())) && "expenseLines".equals(this.sectionObject.getLineType())){
								isSuccess = retriveSectionAttribute(context, this.sectionObject.getId(),
										sectionAttributes, jsonObject, customAttrJson, phonenumberArray, emailArray, addressesArray,
										labelsArray, searchColumn, removePhoneNumberArray, removeEmailArray,
										removeAddressArray, pageFrom, objectId, multiSelectJObject, isChangeTo,
										null, null, "", this.sectionObject.getType(), null);
								if (isSuccess) {
									List<Section> innerSections = this.sectionObject.getInnerSections();
									// An inner section's result overwrites isSuccess, so only the
									// last enabled inner section decides whether this section
									// succeeded.
									if (innerSections != null &&  (innerSections.size() > 0)) {
										for (int p = 0; p < innerSections.size(); p++) {
											Section section1 = innerSections.get(p);
											if ("true".equals(section1.getIsEnabled())) {
												isSuccess = retriveSectionAttribute(context, section1.getId(),
														section1.getAttributes(), jsonObject, customAttrJson,
														phonenumberArray, emailArray, addressesArray, labelsArray,
														searchColumn, removePhoneNumberArray, removeEmailArray,
														removeAddressArray, pageFrom, objectId, multiSelectJObject,
														isChangeTo, null, null, section1.getSectionType(),
													    section1.getType(), null);
											}
										}
									}
								}
							} else if (objectId == AppConstants.OBJECT_TIMESHEETS
									&& ("timesheets_task_hours"
											.equals(this.sectionObject
													.getId()))) {
								isSuccess = retrieveTimeSheetRow(context, jsonObject, pageFrom);

							} else {
								ViewGroup sec = (ViewGroup) pageContainer
										.findViewWithTag(this.sectionObject.getId());

								// The section body is tagged with the bare id. A missing or hidden
								// body counts as a failure here, unlike a missing header, which
								// just skips the section.
								if (sec != null
										&& sec.getVisibility() == View.VISIBLE) {

									isSuccess = retriveSectionAttribute(
											context, this.sectionObject.getId(),
											sectionAttributes, jsonObject,
											customAttrJson, phonenumberArray,
											emailArray, addressesArray,
											labelsArray, searchColumn,
											removePhoneNumberArray,
											removeEmailArray,
											removeAddressArray, pageFrom,
											objectId, multiSelectJObject,
											isChangeTo, null, null,
											this.sectionObject.getSectionType(),
											this.sectionObject.getType(),
											null);
								} else {
									isSuccess = false;
								}
							}
							if (!isSuccess) {
								return null;
							}
						}
					}
				}
			}
		}

		// Only runs when indexData was set beforehand. This compares the record's stored contact
		// entries against the references gathered in this call.
		if ("Edit".equals(pageFrom)) {
			if (indexData != null && !"".equals(indexData)) {

				JSONObject indexObj = new JSONObject(indexData);
				JSONArray indexPhoneArray = indexObj.optJSONArray("phoneNumbers");
				JSONArray indexEmailArray = indexObj.optJSONArray("emailAddresses");
				JSONArray indexAddressArray = indexObj.optJSONArray("addresses");
				if (indexPhoneArray != null) {
					for (int p = 0; p < indexPhoneArray.length(); p++) {
						JSONObject phoneJSon = indexPhoneArray.optJSONObject(p);
						if (phoneJSon != null) {
							String searchPhoneId = phoneJSon.optString("id");
							// Only entries whose id starts with "referenceField_" are reconciled.
							// A stored reference phone is queued for removal when its reference no
							// longer exists or has no communicationId.
							if (searchPhoneId.startsWith("referenceField_")) {
								if (referencePhone.containsKey(searchPhoneId)) {
									JSONObject referenceJSONPhone = referencePhone.get(searchPhoneId);
									String communicationId = referenceJSONPhone.optString("communicationId");
									if ("".equals(communicationId)) {
										removePhoneNumberArray.put(phoneJSon);
									}
								} else {
									removePhoneNumberArray.put(phoneJSon);
								}
							}
						}

					}
				}

				if (indexEmailArray != null) {
					for (int q = 0; q < indexEmailArray.length(); q++) {
						JSONObject emailJSon = indexEmailArray.optJSONObject(q);
						if (emailJSon != null) {
							String searchEmailId = emailJSon.optString("id");
							if (searchEmailId.startsWith("referenceField_")) {
								if (referenceEmail.containsKey(searchEmailId)) {
									JSONObject referenceJSONEmail = referenceEmail.get(searchEmailId);
									String communicationId = referenceJSONEmail.optString("communicationId");
									if ("".equals(communicationId)) {
										removeEmailArray.put(emailJSon);
									}
								} else {
									removeEmailArray.put(emailJSon);
								}
							}
						}
					}
				}
				if (indexAddressArray != null) {
					for (int r = 0; r < indexAddressArray.length(); r++) {
						JSONObject addressJSon = indexAddressArray.optJSONObject(r);
						if (addressJSon != null) {
							String addressId = addressJSon.optString("addressAttributeId");
							// Addresses match on addressAttributeId and are removed when the
							// reference is gone or its addressLine1 differs from the stored one.
							// For example, a stored "1 Main St" against a reference of "2 Main St"
							// is removed.
							if (addressId.startsWith("referenceField_")) {
								if (referenceAddress.containsKey(addressId)) {
									JSONObject referenceJSONAddress = referenceAddress.get(addressId);
									String refAdd = referenceJSONAddress.optString("addressLine1");
									String newAdd = addressJSon.optString("addressLine1");
									if (!refAdd.equals(newAdd)) {
										removeAddressArray.put(addressJSon);
									}
								} else {
									removeAddressArray.put(addressJSon);
								}
							}
						}
					}
				}
			}

			// The remove* keys are added only when non-empty, so an edit with nothing to remove
			// sends no such keys.
			if (removePhoneNumberArray.length() > 0)
				jsonObject.put("removePhoneNumbers", removePhoneNumberArray);

			if (removeEmailArray.length() > 0)
				jsonObject.put("removeEmailAddresses", removeEmailArray);

			if (removeAddressArray.length() > 0)
				jsonObject.put("removeAddresses", removeAddressArray);

		} else {
			// Set Search column in json data and return.
			if (!"AdvancedSearch".equals(pageFrom)) {
				jsonObject.put("searchColum", searchColumn.toString());
			}
		}

		if ("AdvancedSearch".equals(pageFrom)) {
			JSONObject advanceSearchObject = new JSONObject();
			advanceSearchObject.put("data", jsonObject);
			advanceSearchObject.put("multiSelectData", multiSelectJObject);
			// Cases and extended apps also need the collected advanced-search date ranges, which
			// are handed over through CaseConstants.
			if (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId))
				caseConstants
						.setCaseDateRetrivel(caseAdvancedSearchDate);
			return advanceSearchObject;
		}

		return jsonObject;
	}

	public void setLayout(LayoutGeneration layoutGeneration) {
		this.layoutGeneration = layoutGeneration;
	}

	public void setIndexData(String indexData) {
		this.indexData = indexData;
	}

	public void setCustomerNumberSettings(String customerNumberSettings) {
		this.customerNumberIsAutoGenerate = customerNumberSettings;
	}

	//Retrieve Table formatted sections Attributes.
	private boolean retriveTableSectionAttribute(Context context,
			String sectionName, List<Attribute> sectionAttributes,
			JSONObject jsonObject, JSONArray customAttributeArray,
			JSONArray phonenumberArray, JSONArray emailArray,
			JSONArray addressesArray, JSONArray labelsArray,
			StringBuilder searchColumn, JSONArray removePhoneNumberArray,
			JSONArray removeEmailArray, JSONArray removeAddressArray,
			String pageFrom, long objectNumberId, JSONObject multiSelectJObject,
			boolean isChangeTo, Section sectionObj, JSONObject sectionJObject,
			String rowType, String partnerRelated) throws JSONException {
		ViewGroup tableSecContainer = (ViewGroup) sectionObj
				.getSectionContainer();

		boolean isSuccess = true;

		int rowCount = 0;
		// Advanced Search always reads exactly one row, whatever the container holds.
		if (!"AdvancedSearch".equals(pageFrom)) {
			if (tableSecContainer != null) {
				rowCount = tableSecContainer.getChildCount();
			}
		} else {
			rowCount = 1;
		}

		String attributeName = sectionObj.getLineType();
		String sectionType = sectionObj.getType();

		// Rows of a standard table section
		JSONArray standardJsonArray = new JSONArray();
		if ("Custom".equals(sectionType)) {
			sectionJObject.put("customAttributeType",
					sectionObj.getSectionType());
			sectionJObject.put("customAttributeId", sectionName);
		}

		// Set custom Attribute Json Return.
		JSONArray tableCustomArray = new JSONArray();

		AppCommonUtil appCommonObject = new AppCommonUtil(context);
		String prefix = appCommonObject.changeTableIsFrom(pageFrom);
		boolean firstTimeCalled = true;
		for (int i = 0; i < rowCount; i++) {
			View tableRow;
			// When creating, most rows are read one child ahead, because child 0 is a leading row
			// that is not data. For example, with children [header, r1, r2], i = 0 reads r1 and i
			// = 1 reads r2. An empty LinearLayout at the current index is skipped once. The last
			// iteration can read past the end, which gives a null row and is ignored.
			if ("Create".equals(pageFrom)  || "Create".equals(prefix)) {
				// Rows copied from another invoice or estimate have no leading row, so indexes map
				// directly.
				if (!"From_Another_Invoice".equals(partnerRelated) && !"From_Another_Estimate".equals(partnerRelated)) {
					// Skip an empty leading row once when creating
					if ((tableSecContainer
							.getChildAt(i) instanceof LinearLayout) && firstTimeCalled) {
						if (((LinearLayout) tableSecContainer.getChildAt(i))
								.getChildCount() == 0) {
							tableRow = tableSecContainer
									.getChildAt(i + 1);
							firstTimeCalled = false;
						} else {
							tableRow = tableSecContainer
									.getChildAt(i);
						}
					} else {
						tableRow = tableSecContainer
								.getChildAt(i + 1);
					}
				} else {
					tableRow = tableSecContainer.getChildAt(i);
				}
			} else {
				tableRow = tableSecContainer.getChildAt(i);
			}

			if (tableRow != null && tableRow instanceof LinearLayout) {
				JSONObject jsonObjectNew = new JSONObject();
				Object idobj = tableRow.getTag();
				// Only rows whose tag is a String are treated as data rows. The tag is passed on
				// as the row id.
				if (idobj != null && idobj instanceof String) {
					JSONArray columnArray = new JSONArray();
					if ("Custom".equals(sectionType)) {
						isSuccess = retriveSectionAttribute(context,
								sectionObj.getId(),
								sectionObj.getAttributes(), jsonObject,
								customAttributeArray, phonenumberArray,
								emailArray, addressesArray, labelsArray,
								searchColumn, removePhoneNumberArray,
								removeEmailArray, removeAddressArray,
								pageFrom, objectNumberId, multiSelectJObject,
								isChangeTo, columnArray, jsonObjectNew, sectionObj.getSectionType(),
								sectionType,(String) idobj);
						jsonObjectNew.put("index", i);
						jsonObjectNew.put("customAttributeId", idobj);
						jsonObjectNew.put("columns", columnArray);

					} else if ("Standard".equals(sectionType)) {
						// For expense line searches, fields are written into the top-level
						// jsonObject rather than the row, and are moved into the row later through
						// "expenseName".
						if("expenseLines".equals(attributeName) && "AdvancedSearch".equals(pageFrom) ){
							isSuccess = retriveSectionAttribute(context,
									sectionObj.getId(),
									sectionObj.getAttributes(), jsonObject,
									customAttributeArray, phonenumberArray,
									emailArray, addressesArray, labelsArray,
									searchColumn, removePhoneNumberArray,
									removeEmailArray, removeAddressArray,
									pageFrom, objectNumberId, multiSelectJObject,
									isChangeTo, columnArray, jsonObject, sectionObj.getSectionType(), sectionType,
									(String) idobj);
						} else {
							isSuccess = retriveSectionAttribute(context,
									sectionObj.getId(),
									sectionObj.getAttributes(), jsonObject,
									customAttributeArray, phonenumberArray,
									emailArray, addressesArray, labelsArray,
									searchColumn, removePhoneNumberArray,
									removeEmailArray, removeAddressArray,
									pageFrom, objectNumberId, multiSelectJObject,
									isChangeTo, columnArray, jsonObjectNew, sectionObj.getSectionType(), sectionType,
									(String) idobj);
						}
						// Strips empty nested arrays left by attributes that contributed nothing.
						// For example, [[],{...}] becomes [{...}] and [[]] becomes [].
						String jsonString = columnArray.toString();
						if (jsonString.contains("[[]]")) {
							jsonString = jsonString.replaceAll("\\[\\[\\]\\]",
									"[]");
						} else if (jsonString.contains("[[],")) {
							jsonString = jsonString.replaceAll("\\[\\[\\]\\,",
									"[");
						}
						columnArray = new JSONArray(jsonString);
						jsonObjectNew.put("customAttributes", columnArray);
					}

					if (isSuccess) {
						List<Section> innerSections = sectionObj
								.getInnerSections();
						if (innerSections != null && innerSections.size() > 0) {
							for (int p = 0; p < innerSections.size(); p++) {
								Section sections = innerSections.get(p);
								if ("true".equals(sections.getIsEnabled())) {
									// Inner section fields of a table row are written into that
									// row's object and column array, not into the top-level JSON.
									isSuccess = retriveSectionAttribute(context,
											sections.getId(),
											sections.getAttributes(),
											jsonObjectNew, columnArray,
											phonenumberArray, emailArray,
											addressesArray, labelsArray,
											searchColumn, removePhoneNumberArray,
											removeEmailArray, removeAddressArray,
											pageFrom, objectNumberId, multiSelectJObject,
											isChangeTo, columnArray, jsonObjectNew,
											"table",
											sections.getType(),(String) idobj);
								}
							}
						}
					}
				}

				// Untagged LinearLayout rows still add an empty object to the output array.
				if ("Custom".equals(sectionType)) {
					if ("copyRow".equals(rowType) && idobj != null) {
						jsonObjectNew.put("rowId", idobj.toString());
					}
					tableCustomArray.put(jsonObjectNew);
				} else if ("Standard".equals(sectionType)) {
					if("expenseLines".equals(attributeName) && "AdvancedSearch".equals(pageFrom)){
						jsonObjectNew.put("expenseName",jsonObject.optString("expenseName"));
						standardJsonArray.put(jsonObjectNew);
						// Removed after copying so the next row and the top-level result do not
						// carry this row's expenseName.
						jsonObject.remove("expenseName");
					} else {
						// Each expense row gets an id from DataUtil by row position and is marked
						// "NEW".
						if (("Create".equals(pageFrom) || "Edit".equals(pageFrom)) && objectNumberId == AppConstants.OBJECT_EXPENSE_REPORT) {
							DataUtil dataUtil = new DataUtil(context);
							jsonObjectNew.put("id", dataUtil.getExpenseId(i));
							jsonObjectNew.put("status", "NEW");
						}
						if ("copyRow".equals(rowType) && idobj != null) {
							jsonObjectNew.put("rowId", idobj.toString());
						}
						standardJsonArray.put(jsonObjectNew);
					}
				}
			}

			// Stops at the first failing row. Sections built so far are not added to the output.
			if (!isSuccess) {
				return false;
			}
		}

		if ("Custom".equals(sectionType)) {
			sectionJObject.put("rows", tableCustomArray);
			customAttributeArray.put(sectionJObject);
		} else if ("Standard".equals(sectionType)) {
			jsonObject.put(attributeName, standardJsonArray);
		}

		return true;
	}

	/**
	 * Walks the attributes in order and stops at the first one that fails. Address attributes are
	 * routed either to a spinner-style field or to the address array.
	 */
	private boolean retriveSectionAttribute(Context context, String sectionId,
			List<Attribute> sectionAttriList, JSONObject jsonObject,
			JSONArray customAttrJson, JSONArray phoneNumberArray,
			JSONArray emailArray, JSONArray addressArray, JSONArray labelsArray,
			StringBuilder searchColumn, JSONArray removePhoneNumberArray,
			JSONArray removeEmailArray, JSONArray removeAddressArray,
			String pageFrom, long objectNumberId, JSONObject multiSelectJObject,
			boolean isChangeTo, JSONArray columnArray, JSONObject jsonObject1,
			String partner, String sectionType, String cutomRowId)
			throws JSONException {
		for (int i = 0; i < sectionAttriList.size(); i++) {
			Attribute sectionAttri = sectionAttriList.get(i);

			boolean isSuccess;
			if (sectionAttri.isAddressAttribute()) {
				// For estimates address format is different
				if (((("billing_address_attr_id".equals(sectionAttri
						.getAttributeId()) && "Billing Address"
						.equals(sectionAttri.getAddressGroupName())) || ("shipping_address_attr_id"
						.equals(sectionAttri.getAttributeId()) && "Shipping Address"
						.equals(sectionAttri.getAddressGroupName())) || ("service_location_attr_id"
						.equals(sectionAttri.getAddressAttributeId()) && "service Location Address"
						.equals(sectionAttri.getAddressGroupName())))
						&& (objectNumberId == AppConstants.OBJECT_INVOICE
						|| ((objectNumberId == AppConstants.OBJECT_ESTIMATES
						|| objectNumberId == AppConstants.OBJECT_WORKODERS) && !"AdvancedSearch"
						.equals(pageFrom))))) {
					isSuccess = retrieveSpinnerField(sectionAttri, context,
							jsonObject, searchColumn, objectNumberId, pageFrom,
							isChangeTo, columnArray, jsonObject1, partner,
							sectionType, cutomRowId, phoneNumberArray, emailArray);
				} else {
					isSuccess = retriveSectionAddress(sectionAttri, context,
							addressArray, sectionId, removeAddressArray, pageFrom);
				}
				if (!isSuccess) {
					return false;
				}
			} else {
				isSuccess = retriveAttributeFromPageContainer(sectionAttri,
						context, jsonObject, customAttrJson, phoneNumberArray,
						emailArray, addressArray, labelsArray, searchColumn,
						removePhoneNumberArray, removeEmailArray, pageFrom,
						objectNumberId, multiSelectJObject, isChangeTo,
						columnArray, jsonObject1, partner, sectionType,cutomRowId);

				if (!isSuccess) {
					return false;
				}
			}
		}
		return true;
	}

	//Follow up fields are only available for Case, Expense, Timesheet and extended app objects in Edit and Advanced Search
	private boolean isFollowUpDetailsAvailable(String pageFrom, long objectNumber, String sectionAttributeName) {
		return (((objectNumber == AppConstants.OBJECT_CASES ||objectNumber == AppConstants.OBJECT_EXPENSE_REPORT ||
						objectNumber == AppConstants.OBJECT_TIMESHEETS || AppConstants.extendedAppMap.containsKey(objectNumber))
						&& ("AdvancedSearch".equals(pageFrom) || "Edit".equals(pageFrom)))
						&& ("followUpDate".equals(sectionAttributeName) ||
						"followUpDescription".equals(sectionAttributeName))) ||
						(!"followUpDate".equals(sectionAttributeName) &&
						!"followUpDescription".equals(sectionAttributeName)) ;
	}

}
