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
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.AppComCountry;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.States;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.Validation;
import com.apptivorte.editor.RTEditText;
import com.apptivorte.editor.api.format.RTFormat;
import java.util.Locale;
import com.velviza.orders.OrderConstants;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.velviza.invoice.InvoiceConstants;
import java.util.Calendar;
import android.widget.CheckBox;
import com.velviza.apptivoapp.data.DefaultConstants;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import android.widget.Button;
import android.widget.Switch;
import com.velviza.apptivoapp.data.UserData;

/**
 * Builds a field from one page attribute by choosing a retrieval routine from the attribute's tag
 * types, tag name, object id and mode. It keeps references to customer and case constants whose
 * territory and assignee types switch some fields between single and multiple selection.
 */
/**
 * Collects field values from generated layouts into request JSON. It also receives alert responses
 * through OnAlertResponse, and passes itself as the callback of every mandatory-check alert.
 */
/**
 * Reads user input from generated create, edit and advanced-search views into JSON request
 * objects. It also acts as the callback for the validation alerts it raises, which are tagged
 * "MandatoryCheck".
 */
/**
 * Reads the values a user entered in generated layout views and writes them into the record JSON,
 * the table-row JSON or the custom attribute arrays. It shows a validation alert where a value is
 * missing or out of range, and it is the alert's response callback.
 */
/**
 * The <code>DataRetrieval</code> class used to get the edit data.
 *
 */
/**
 * <h1>DataRetrieval</h1>
 * <p>
 * This class is used for attribute data retrieval logic from UI and set that values to the JSONObject.
 * </p>
 */

/**
 * Collects the values entered in a generated layout into the JSON request body. The shape depends
 * on pageFrom: "Edit" adds remove* arrays, "AdvancedSearch" wraps the result with multi-select
 * data, and every other page adds "searchColum".
 */
public class DataRetrieval implements OnAlertResponse {

	private Section sectionObject;

	/**
	 * Root view that the container and itemized expense inputs are looked up in, by tag.
	 */
	/**
	 * Root of the generated page. Field containers are found in it by tag, so it must be set
	 * before any retrieval method that checks visibility is called.
	 */
	/** The page container. */
	private ViewGroup pageContainer;

	private Context context;
	private String indexData;
	private LayoutGeneration layoutGeneration;
	private CaseConstants caseConstants;
	private CustomerConstants customerConstants;
	/**
	 * "Y" means the customer number is generated, so an empty mandatory customer number field
	 * raises no alert.
	 */
	private String customerNumberIsAutoGenerate;
	private Map<String, JSONObject> referencePhone;
	private Map<String, JSONObject> referenceEmail;
	private Map<String, JSONObject> referenceAddress;
	/**
	 * When this is "copyRow", the mandatory checks are skipped.
	 */
	/**
	 * When this equals "copyRow", the mandatory-field alerts are skipped, so a copied row can be
	 * collected while still incomplete.
	 */
	/**
	 * When this is "copyRow", the mandatory and zero-quantity checks are skipped, so copied rows
	 * are collected even with empty required fields.
	 */
	// Declared for condition check to copy row.
	/** The row type. */
	private String rowType;

	/** The case advanced search date. */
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


    /**
     * Picks the retrieval routine that handles a page attribute, based on its tag types, tag name,
     * the object it belongs to and the screen mode.
     */
    private boolean retriveAttributeFromPageContainer(Attribute attribute, Context context, JSONObject fieldJson,
                                                      JSONArray valueArray, JSONArray idArray, JSONArray nameArray,
                                                      JSONArray typeArray, JSONArray optionArray, StringBuilder outputBuilder,
                                                      JSONArray emailArray, JSONArray phoneArray, String mode, long objectId,
                                                      JSONObject advancedJson, boolean isEnabled, JSONArray choiceArray,
                                                      JSONObject parentJson, String valueText, String labelText, String defaultValue)
            throws JSONException {
        // Starts as true so that an attribute with no right data, a skipped system field, or a tag
        // type that no branch matches still reports success. Only a called routine can turn it to
        // false.
        boolean retrieveStatus = true;
        Attribute.Right rightData;
        // Only the first entry decides the primary tag type and the field name. A second entry,
        // when present, only refines the choice for compound widgets.
        List<Attribute.Right> rightList = attribute.getRightData();
        // A null or empty list yields no field and still returns true.
        if (rightList != null && rightList.size() > 0) {
            rightData = rightList.get(0);

            String tagType = rightData.getTagType();
            String attributeName = rightData.getTagName();
            // Account fields of these objects and custom reference fields in advanced search are skipped
            boolean statusField = true;
            // Account fields are dropped for contacts, customers, leads and opportunities. For
            // every other object, or another tag type, the flag stays true unless the next check
            // clears it.
            if ("account".equals(tagType)) {
                statusField = !(objectId == AppConstants.OBJECT_CONTACTS ||
                        objectId == AppConstants.OBJECT_CUSTOMERS ||
                        objectId == AppConstants.OBJECT_LEADS || objectId ==
                        AppConstants.OBJECT_OPPORTUNITIES);
            }

            // In advanced search, custom reference fields of orders, contacts, customers, leads
            // and opportunities are not offered. The flag only ever goes from true to false, so
            // one exclusion cannot undo the other.
            if(("reference".equals(tagType) || "referenceField".equals(tagType)) && "Custom".equals(attribute.getType())
                    && "AdvancedSearch".equals(mode) && (objectId == AppConstants.OBJECT_ORDERS
                    || objectId == AppConstants.OBJECT_CONTACTS || objectId == AppConstants.OBJECT_CUSTOMERS
                    || objectId == AppConstants.OBJECT_LEADS
                    || objectId == AppConstants.OBJECT_OPPORTUNITIES)) {
                statusField = false;
            }

            // Contact-typed attributes are checked before every tag-type rule. The skip flag and
            // the follow-up check are never applied to them.
            if ("contact".equals(attribute.getAttributeNameType())) {

                retrieveStatus = retriveContactField(attribute, context, fieldJson, idArray, nameArray, emailArray, phoneArray,
                        mode);

            } else {

                // This check runs for every non-contact attribute, and its result gates the whole
                // main dispatch below.
                boolean isFollowUpDetails = isFollowUpDetailsAvailable(mode, objectId, attributeName);

                // System audit fields, expense rate, default billing currency and, for customers,
                // contacts and leads, the responded flag never take the main path. Some of them
                // come back through the advanced search branches further down. A field cleared by
                // the skip flag also falls through to those branches.
                if (!"createdByName".equals(attributeName) && !"lastUpdatedByName".equals(attributeName)
                        && !"creationDate".equals(attributeName) && !"lastUpdateDate".equals(attributeName)
                        && isFollowUpDetails && !"expenseRate".equals(attributeName) && !"defaultBillingCurrency".equals(attributeName)
                        && !("isResponded".equals(attributeName) && (objectId == AppConstants.OBJECT_CUSTOMERS
                        || objectId == AppConstants.OBJECT_CONTACTS
                        || objectId == AppConstants.OBJECT_LEADS)) && statusField) {
                    // With two right entries the widget is compound, so the pair of primary and
                    // secondary tag types picks the routine. With a single entry the primary tag
                    // type alone decides.
                    if (rightList.size() > 1) {
                        Attribute.Right secondaryRightData;
                        secondaryRightData = rightList.get(1);
                        String tagName1 = secondaryRightData.getTagType();

                        if (("input".equals(tagType) || "link".equals(tagType) || "reference".equals(tagType))
                                && "search".equals(tagName1)) {
                            // Category and label searches always use the select-search widget,
                            // before any object or mode checks.
                            if ("contactCategoryName".equals(attributeName) || "label".equals(attributeName)) {
                                retrieveStatus = retriveSectionSelectSearchField(attribute, context, objectId,
                                        fieldJson, optionArray, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue);
                            } else if ((AppConstants.OBJECT_CASES == objectId ||
                                    AppConstants.extendedAppMap.containsKey(objectId))
                                    && "assignedObjectRefName".equals(attributeName) &&
                                    "MULTIPLE".equals(caseConstants.getAssigneeType()) && !"AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveSectionSelectSearchField(attribute, context, objectId,
                                        fieldJson, optionArray, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue);
                            } else if (objectId == AppConstants.OBJECT_TIMESHEETS && "employeeName".equals
                                    (attributeName) && !"AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue, idArray, nameArray, typeArray);
                            } else if (("territoryName".equals(attributeName) || "territories".equals(attributeName))
                                    && "MULTIPLE".equals(customerConstants.getTerritoryType()) && !"AdvancedSearch".equals(mode) &&
                                    objectId == AppConstants.OBJECT_CUSTOMERS) {
                                retrieveStatus = retriveSectionSelectSearchField(attribute, context, objectId, fieldJson,
                                        optionArray, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                        defaultValue);
                            } else {
                                retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue);
                            }
                        } else if (("number".equals(tagType) || "currency".equals(tagType) || "formula".equals(tagType) ||
                                ("duration".equals(tagType) && "AdvancedSearch".equals(mode))) && "select".equals(tagName1)) {
                            retrieveStatus = retriveSectionCurrencyField(attribute, context, fieldJson, valueArray,
                                    outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                    labelText, defaultValue);
                        } else if (("select".equals(tagType) || "salutation".equals(tagType))
                                && ("input".equals(tagName1) || "number".equals(tagName1))) {
                            // Only for estimates, work orders and orders does the discount type in
                            // advanced search get its own routine that takes the advanced JSON.
                            // Every other case uses the usual select-input routine.
                            if (objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS
                                    || objectId == AppConstants.OBJECT_ORDERS) {
                                if (("discountType").equals(attributeName) &&
                                        "AdvancedSearch".equals(mode)) {
                                    retrieveStatus = retriveSelectInputAdvancedSearchField(attribute, fieldJson, mode, valueText, defaultValue, advancedJson);
                                } else {
                                    retrieveStatus = retriveSectionSelectInputField(attribute, context, fieldJson, outputBuilder,
                                            objectId, mode, isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                                }
                            } else {
                                retrieveStatus = retriveSectionSelectInputField(attribute, context, fieldJson, outputBuilder,
                                        objectId, mode, isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                            }
                        } else if ("radio".equals(tagType)) {
                                retrieveStatus = retriveSectionRadioGroup(attribute, context, valueArray, mode,
                                        isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                        } else if ("check".equals(tagType)) {
                            retrieveStatus = retriveSectionCheckGroup(attribute, context, valueArray, mode,
                                    isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                        } else if (("input".equals(tagType) || "currency".equals(tagType)) && "button".equals(tagName1)) {
                            retrieveStatus = retriveInputButtonField(attribute, context, fieldJson, outputBuilder, mode, isEnabled,
                                    choiceArray, parentJson, valueText, labelText, defaultValue, valueArray);
                        } else if ("select".equals(tagType) && "select".equals(tagName1)) {
                            if ("creditCardExpirationMonth".equals(attributeName)) {
                                retrieveStatus = retriveSectionSelectSelectField(attribute, context, fieldJson, outputBuilder,
                                        objectId, mode, isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                            }
                        } else if ("referenceField".equals(tagType)) {
                            retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                    outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                    labelText, defaultValue, idArray, nameArray, typeArray);
                        }
                    } else {
                        if ("radio".equals(tagType)) {
                                retrieveStatus = retriveSectionRadioGroup(attribute, context, valueArray, mode,
                                        isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                        } else if ("check".equals(tagType)) {
                            retrieveStatus = retriveSectionCheckGroup(attribute, context, valueArray, mode,
                                    isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                        } else if ("input".equals(tagType) || "number".equals(tagType) || "link".equals(tagType) || "referenceField".equals(tagType)
                                || "textarea".equals(tagType) || "simpleTextarea".equals(tagType)
                                || (("label".equals(tagType) && !"AdvancedSearch".equals(mode))
                                || "counter".equals(tagType))) {
                            // The helper is created here because only this branch needs the
                            // rich-text check.
                            AppCommonUtil commonUtil = new AppCommonUtil(context);
                            // Price reference fields must be checked before the rich-text test so
                            // that they are always shown as currency.
                            if ("referenceField".equals(tagType)
                                    && ("unitPrice".equals(attributeName) || "supplierItemPrice".equals(attributeName))) {
                                retrieveStatus = retriveSectionCurrencyField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue);
                            } else if (commonUtil.isRTELayout(attribute, mode, attributeName, tagType)) {
                                retrieveStatus = retrieveRichTextField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue);
                            } else if ("invoiceDate".equals(attributeName) && "AdvancedSearch".equals(mode)
                                    && objectId == AppConstants.OBJECT_ORDERS) {
                                retrieveStatus = retriveSectionDateField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                        defaultValue, objectId);
                            } else if (("templateName".equals(attributeName) && objectId == AppConstants.OBJECT_PROJECTS)
                                    || ("uom".equals(attributeName) && objectId == AppConstants.OBJECT_ORDERS
                                    && "AdvancedSearch".equals(mode))
                                    || ("employeeName".equals(attributeName) && objectId == AppConstants.OBJECT_INVOICE)) {
                                retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray,
                                        parentJson, valueText, labelText, defaultValue);
                            } else {
                                retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue, idArray, nameArray, typeArray);
                            }
                        } else if ("select".equals(tagType) || "span".equals(tagType) || (("label".equals(tagType) || "toggle".equals(tagType) || "on_off".equals(tagType)) &&
                                "AdvancedSearch".equals(mode) && isToggleRetrieve(attributeName))) {
                            // On invoices, estimates, orders and purchase orders, the phone and
                            // email fields and the note template use a spinner. In advanced search
                            // the contact fields become plain text inputs instead.
                            if (((objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES ||
                                    objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PURCHASE_ORDERS) &&
                                    ("phoneNumber".equals(attributeName) || "emailAddress".equals(attributeName) || "phoneNumbers".equals(attributeName) ||
                                            "emailAddresses".equals(attributeName) || "orderEmail".equals(attributeName) || "orderPhone".equals(attributeName))) ||
                                    ((objectId == AppConstants.ACTIVITY_NOTE) && ("templateName".equals(attributeName)))) {
                                if ("AdvancedSearch".equals(mode) && ("phoneNumber".equals(attributeName)
                                        || "emailAddress".equals(attributeName) || "emailAddresses".equals(attributeName)
                                        || "phoneNumbers".equals(attributeName) || "orderEmail".equals(attributeName)
                                        || "orderPhone".equals(attributeName))) {
                                    retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                            outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                            labelText, defaultValue, idArray, nameArray, typeArray);
                                } else {
                                    retrieveStatus = retrieveSpinnerField(attribute, context, fieldJson, outputBuilder,
                                            objectId, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                            defaultValue, idArray, nameArray);
                                }
                            } else {
                                retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray,
                                        parentJson, valueText, labelText, defaultValue);
                            }
                        } else if ("date".equals(tagType) || "dateTime".equals(tagType)) {
                            // In advanced search, dates of cases and extended apps use the
                            // date-duration routine. This takes priority over the follow-up
                            // date-time and last-contacted rules.
                            if ((objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId))&& "AdvancedSearch".equals(mode)) {
                                retrieveStatus = retrieveSectionDateDurationField(attribute, valueArray, fieldJson, objectId);
                            } else if ("dateTime".equals(tagType) && objectId == AppConstants.ACTIVITY_FOLLOWUP) {
                                    retrieveStatus = retriveDateTimeValue(attribute, context, mode, defaultValue, valueText, fieldJson);
                            } else if ("lastContactedDate".equals(attributeName) && !"AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue, idArray, nameArray, typeArray);
                            } else {
                                retrieveStatus = retriveSectionDateField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                        defaultValue, objectId);
                            }
                        } else if ("currency".equals(tagType) || "currencyCode".equals(tagType) || "formula".equals(tagType)
                                || (("duration".equals(tagType) && "AdvancedSearch".equals(mode)))
                                || "time".equals(tagType) && (objectId == AppConstants.OBJECT_PROJECTS &&
                                !("hoursEstimated".equals(attributeName) || "hoursLogged".equals(attributeName)))) {
                            // Totals and quantities of sales documents are searched as plain input
                            // text in advanced search, not through the currency widget.
                            if (("subTotal".equals(attributeName) || "discountAmount".equals(attributeName)
                                    || "taxAmount".equals(attributeName) || "total".equals(attributeName)
                                    || "totalAmount".equals(attributeName) || "taxTotal".equals(attributeName)
                                    || "discount".equals(attributeName) || "promoCodeAmount".equals(attributeName)
                                    || "quantity".equals(attributeName) || "totalBackorderQuantity".equals(attributeName)
                                    || "totalOrderQuantity".equals(attributeName))
                                    && (objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS ||
                                    objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PURCHASE_ORDERS) &&
                                    "AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue, idArray, nameArray, typeArray);
                            } else if ("formula".equals(tagType) && "AdvancedSearch".equals(mode)
                                    && "Custom".equals(attribute.getType())) {
                                retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue, idArray, nameArray, typeArray);
                            } else {
                                retrieveStatus = retriveSectionCurrencyField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                        labelText, defaultValue);
                            }
                        } else if ("select_search".equals(tagType) || "multiObjectList".equals(tagType)) {
                            // This mirrors the territory rule of the compound branch. Here the
                            // fallback is search-select rather than the generic multi-select.
                            if ("territoryName".equals(attributeName) || "territories".equals(attributeName)) {
                                if ("MULTIPLE".equals(customerConstants.getTerritoryType()) && !"AdvancedSearch".equals(mode) &&
                                        (objectId == AppConstants.OBJECT_CUSTOMERS)) {
                                    retrieveStatus = retriveSectionSelectSearchField(attribute, context, objectId, fieldJson,
                                            optionArray, mode, isEnabled, choiceArray, parentJson, valueText,
                                            labelText, defaultValue);
                                } else {
                                    retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson,
                                            valueArray, outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray,
                                            parentJson, valueText, labelText, defaultValue);
                                }
                            } else if (("assignedObjectRefName".equals(attributeName) || "assignees".equals(attributeName))
                                    && (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId))) {
                                if ("MULTIPLE".equals(caseConstants.getAssigneeType()) &&
                                        !"AdvancedSearch".equals(mode)) {
                                    retrieveStatus = retriveSectionSelectSearchField(attribute, context, objectId,
                                            fieldJson, optionArray, mode, isEnabled, choiceArray, parentJson, valueText,
                                            labelText, defaultValue);
                                } else {
                                    retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson,
                                            valueArray, outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray,
                                            parentJson, valueText, labelText, defaultValue);
                                }
                            } else if ("assignedToList".equals(attributeName) && !AppConstants.ACTIVITY_FOLLOWUP.equals(objectId) && "AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson,
                                        valueArray, outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray,
                                        parentJson, valueText, labelText, defaultValue);
                            } else {
                                retrieveStatus = retriveSectionSelectSearchField(attribute, context, objectId, fieldJson,
                                        optionArray, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                        defaultValue);
                            }
                        } else if ("on_off".equals(tagType) || "toggle".equals(tagType)) {
                            if (!"AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveSectionSwitchField(attribute, context, fieldJson, outputBuilder,
                                        mode, isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue);
                            }
                        } else if ("upload".equals(tagType) || "fileUpload".equals(tagType)) {
                            retrieveStatus = retriveSectionUploadField(attribute, context, fieldJson, outputBuilder,
                                    mode, isEnabled, choiceArray, parentJson, valueText, labelText, defaultValue,
                                    valueArray);
                        } else if ("email".equals(tagType) || "phone".equals(tagType)) {
                            retrieveStatus = retriveCustomPhoneAndEmail(attribute, context, fieldJson, valueArray,
                                    outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                    labelText, defaultValue, idArray, nameArray, emailArray, phoneArray);
                        } else if ("duration".equals(tagType)) {
                            retrieveStatus = retriveDurationValue(attribute, context, mode, defaultValue, valueText);
                        } else if ("textLink".equals(tagType)) {
                            if (!"AdvancedSearch".equals(mode)) {
                                retrieveStatus = retriveReminderView(attribute, context, mode, defaultValue, valueText);
                            }
                        } else if ("select_dropdown".equals(tagType)) {
                                retrieveStatus = retriveSelectDropdownValue(attribute, context, mode, defaultValue, valueText);
                        } else if ("time".equals(tagType) && objectId == AppConstants.OBJECT_WORKODERS &&
                                !"AdvancedSearch".equals(mode)) {
                            retrieveStatus = retriveSectionTimeField(attribute, context, fieldJson, mode,
                                    valueText, defaultValue);
                        } else if ("label".equals(tagType) && "employeeNumber".equals(attributeName) && objectId ==
                                AppConstants.OBJECT_TIMESHEETS && "AdvancedSearch".equals(mode)) {
                            retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                    outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                    labelText, defaultValue, idArray, nameArray, typeArray);
                        } else if ("multiSelect".equals(tagType) && !"AdvancedSearch".equals(mode)) {
                            retrieveStatus = retriveSectionMultiSelectField(attribute, context, mode, valueText,
                                    defaultValue, valueArray, choiceArray, isEnabled);
                        }
                    }
                } else if ((("createdByName".equals(attributeName) || "lastUpdatedByName".equals(attributeName)
                        || "creationDate".equals(attributeName) || "lastUpdateDate".equals(attributeName))
                        && "AdvancedSearch".equals(mode) &&
                        (objectId == AppConstants.OBJECT_CASES || objectId == AppConstants.ACTIVITY_EVENT
                                || objectId == AppConstants.ACTIVITY_CALLLOG || objectId == AppConstants.ACTIVITY_TASK
                                || AppConstants.extendedAppMap.containsKey(objectId)))
                        || objectId == AppConstants.ACTIVITY_NOTE) {
                    // Cases and extended apps search their creation and update dates as a range or
                    // duration. Other objects use a single date.
                    if ("creationDate".equals(attributeName) || "lastUpdateDate".equals(attributeName)) {
                        if (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)) {
                            retrieveStatus = retrieveSectionDateDurationField(attribute, valueArray, fieldJson, objectId);
                        } else {
                            retrieveStatus = retriveSectionDateField(attribute, context, fieldJson, valueArray,
                                    outputBuilder, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                    defaultValue, objectId);
                        }
                    } else {
                        // For the audit name fields, only input tags are built. Any other tag
                        // yields no field.
                        if ("input".equals(tagType)) {
                            retrieveStatus = retriveSectionSearchSelectField(attribute, context, fieldJson, valueArray,
                                    outputBuilder, objectId, mode, advancedJson, isEnabled, choiceArray, parentJson, valueText,
                                    labelText, defaultValue);
                        }
                    }
                } else if ("textarea".equals(tagType) && "followUpDescription".equals(attributeName)) {
                    if ("AdvancedSearch".equals(mode) && (objectId == AppConstants.OBJECT_LEADS
                            || objectId == AppConstants.OBJECT_OPPORTUNITIES)) {
                        retrieveStatus = retriveSectionInputField(attribute, context, fieldJson, valueArray,
                                outputBuilder, objectId, mode, isEnabled, choiceArray, parentJson, valueText,
                                labelText, defaultValue, idArray, nameArray, typeArray);
                    }
                } else if ("date".equals(tagType) && ("followUpDate".equals(attributeName)
                        || "creationDate".equals(attributeName) || "lastUpdateDate".equals(attributeName))) {
                    if ("AdvancedSearch".equals(mode) && (objectId == AppConstants.OBJECT_LEADS ||
                            objectId == AppConstants.OBJECT_OPPORTUNITIES || objectId == AppConstants.OBJECT_CUSTOMERS ||
                            objectId == AppConstants.OBJECT_PROJECTS || objectId == (AppConstants.OBJECT_CONTACTS))) {

                        // Only leads get a follow-up date here. For the other listed objects a
                        // follow-up date builds nothing.
                        if ("followUpDate".equals(attributeName) && objectId == AppConstants.OBJECT_LEADS) {
                            retrieveStatus = retriveSectionDateField(attribute, context, fieldJson, valueArray,
                                    outputBuilder, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                    defaultValue, objectId);
                        } else if ("creationDate".equals(attributeName) || "lastUpdateDate".equals(attributeName)) {
                            // Projects search creation and update dates as single dates. The other
                            // listed objects use the date-duration routine.
                            if (objectId == AppConstants.OBJECT_PROJECTS) {
                                retrieveStatus = retriveSectionDateField(attribute, context, fieldJson, valueArray,
                                        outputBuilder, mode, isEnabled, choiceArray, parentJson, valueText, labelText,
                                        defaultValue, objectId);
                            } else {
                                retrieveStatus = retrieveSectionDateDurationField(attribute, valueArray, fieldJson,
                                        objectId);
                            }
                        }
                    }
                }
            }
        }
        // This is true unless the chosen routine returned false. A skipped or unmatched attribute
        // therefore reads the same as a successful one.
        return retrieveStatus;
    }


    private boolean retrieveRichTextField(Attribute attribute, Context context,
                                          JSONObject attributeObject,
                                          JSONArray customAttributeArray, StringBuilder message,
                                          long userFormatId, String attributeType,
                                          boolean moduleCreate, JSONArray addCustomAttributeArray,
                                          JSONObject parentObject, String dataSetMode,
                                          String dataSetType, String dataSetId)
            throws JSONException {
        boolean fellValidation = true;
        View attributeView;
        // Table rows keep their own views, keyed by row id and attribute id
        if ("table".equals(dataSetMode) && dataSetId != null && !"".equals(dataSetId) && !"AdvancedSearch".equals(attributeType)){
            attributeView = LayoutGeneration.attributeToView.get(dataSetId+"_"+attribute.getAttributeId());
        }else {
            attributeView = attribute.getAttributeView();
        }
        // With no view there is nothing to read or validate, so the field counts as passing and
        // nothing is written to the request objects.
        if(attributeView == null){
            return true;
        }
        List<Attribute.Right> rightsAttrList = attribute.getRightData();
        if (rightsAttrList != null && rightsAttrList.size() > 0) {
            // Only the first right entry supplies the tag name, id and data type; any further
            // entries are ignored.
            Attribute.Right right = rightsAttrList.get(0);
            String attributeName = right.getTagName();
            String attributeId = right.getTagId();
            String dataType = right.getTagType();
            View configurationLayout;
            // In a table row the container tag carries the row id as well, e.g. name "notes" and
            // row "7" give "notes~container~7"; elsewhere it is "notes~container".
            if (dataSetId != null && !"".equals(dataSetId)){
                configurationLayout = pageContainer.findViewWithTag(attributeName + "~container"+"~"+dataSetId);
            } else{
                configurationLayout = pageContainer.findViewWithTag(attributeName + "~container");
            }
            String value;
            if (attributeView instanceof RTEditText) {
                RTEditText editText = (RTEditText) attributeView;
                // Text is read as HTML so the rich formatting is kept in the stored value.
                value = editText.getText(RTFormat.HTML);
                // A non-blank value is written at once. A blank value is rejected only when the
                // field is mandatory, its container is found and visible, the row is not a copy
                // and the form is not an advanced search.
                if (value != null && !"".equals(value.trim())) {
                    getRichTextValue(attribute, value, attributeObject,
                            customAttributeArray, dataType, moduleCreate, addCustomAttributeArray,
                            parentObject, dataSetMode, dataSetType, attributeName, attributeId);
                } else if ("true".equals(attribute.getIsMandatory()) && configurationLayout != null && configurationLayout.getVisibility() == View.VISIBLE &&
                        !"copyRow".equals(rowType) && !"AdvancedSearch".equals(attributeType)) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.alertDialogBuilder(context, "Alert",
                            "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault())
                                    + ".", 1, this, "MandatoryCheck", 0,
                            attributeView);
                    return false;
                }
                // Blank values are still written as "", so an emptied field clears the stored
                // value instead of leaving it out.
                if (value == null || "".equals(value.trim())){
                    getRichTextValue(attribute, "", attributeObject,
                            customAttributeArray, dataType, moduleCreate, addCustomAttributeArray,
                            parentObject, dataSetMode, dataSetType, attributeName, attributeId);
                }
                // Search forms have their own mandatory rule from the search object, checked after
                // the value has already been written.
                if (isMandatoryAdvancedSearch(attribute.getSearchObject(), attributeType, value) && configurationLayout != null && configurationLayout.getVisibility() == View.VISIBLE) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.alertDialogBuilder(context, null,
                            "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault())
                                    + " to search.", 1, this, "MandatoryCheck", 0,
                            attributeView);
                    return false;
                }
            }
        }
        // Nothing changes this flag, so reaching here always means the field passed.
        return fellValidation;
    }

    private void getRichTextValue(Attribute attribute, String value, JSONObject attributeObject,
                                  JSONArray customAttributeArray, String dataType, boolean isFromCreateOrEditOrCopy, JSONArray addCustomAttributeArray, JSONObject parentObject, String dataSetMode, String dataSetType, String attributeName, String attributeId) throws JSONException {
        JSONObject customObject;
        // Custom attributes go in as separate objects in an array; in table mode they go to the
        // add array instead of the main one.
        if ("Custom".equals(attribute.getType())) {
            customObject = getCustomAttributeObject(attributeId,
                    attributeName,  null, value, dataType, isFromCreateOrEditOrCopy, null, null, null);
            customObject.put(attributeName, value);
            if(!"".equals(dataSetMode) && "table".equals(dataSetMode)){
                addCustomAttributeArray.put(customObject);
            }else {
                customAttributeArray.put(customObject);
            }
        } else {
            // Standard attributes in a table row are written to the parent object under both the
            // attribute name and "notes" with the same value.
            if(!"".equals(dataSetMode) && "table".equals(dataSetMode) && "Standard".equals(dataSetType)){
                parentObject.put(attributeName, value);
                parentObject.put("notes", value);
            }else {
                attributeObject.put(attributeName, value);
            }

        }
    }

    private boolean retriveSectionAddress(Attribute attribute, Context context,
                                          JSONArray addressArray, String moduleName, JSONArray removedAddAttributeArray, String attributeType) throws JSONException {
        boolean fellValidation = true;
        View attributeView = attribute.getAttributeView();
        if (attributeView != null && attributeView instanceof LinearLayout) {
            String signature = attribute.getAddressAttributeId();
            // This marker id means the view holds several address blocks, each read on its own;
            // any other id means the view is a single block.
            if ("address_section_attr_id".equals(signature)) {
                LinearLayout addressLayoutParent = (LinearLayout)attributeView;
                fellValidation = iterateAddressContainer(addressLayoutParent, attribute, addressArray, removedAddAttributeArray, attributeType);
            } else {
                fellValidation = retriveAddressField(attribute, context, addressArray, attributeView, removedAddAttributeArray, attributeType);
            }
        }
        return fellValidation;
    }

    private boolean iterateAddressContainer(ViewGroup addressLayoutChild, Attribute attribute,  JSONArray addressArray, JSONArray removedAddAttributeArray, String attributeType) throws JSONException{
        boolean fellValidation = true;
        int childCount = addressLayoutChild.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Only LinearLayout children are treated as address blocks, and the first block that
            // fails stops the loop and the whole result.
            View layoutView = ((LinearLayout)addressLayoutChild).getChildAt(i);
            if (layoutView instanceof LinearLayout) {
                fellValidation = retriveAddressField(attribute, context, addressArray, layoutView, removedAddAttributeArray, attributeType);
                if (!fellValidation) {
                    return fellValidation;
                }
            }
        }
        return fellValidation;
    }

    private boolean retriveAddressField(Attribute attribute, Context context, JSONArray addressArray, View layoutView, JSONArray removedAddAttributeArray, String attributeType)
            throws JSONException {
        // Each block's tag is its address attribute id; a block without a tag throws here.
        String addressAttributeId = layoutView.getTag().toString();
        List<Attribute> addressData = attribute.getAddressData();
        JSONObject attributeObject = new JSONObject();
        String attributeName = null;
        // The object is placed in its array before its fields are filled; the array holds the same
        // object, so later puts still reach the request.
        attributeObject.put("addressAttributeId", addressAttributeId);
        ImageView removeIcon = (ImageView) layoutView.findViewById(R.id.iv_remove);
        if (removeIcon != null) {
            // A hidden block whose remove icon is showing was removed by the user, so it goes to
            // the removed list; every other block is sent as current.
            if (removeIcon.getVisibility() == View.VISIBLE && layoutView.getVisibility() == View.GONE) {
                removedAddAttributeArray.put(attributeObject);
            } else {
                addressArray.put(attributeObject);
            }
        } else {
            addressArray.put(attributeObject);
        }
        for (int i = 0; i < addressData.size(); i++) {
            Attribute attribute1 = addressData.get(i);
            List<Attribute.Right> rightsAttrList = attribute1.getRightData();
            if (rightsAttrList != null && rightsAttrList.size() > 0) {
                // When an address attribute has no right data, the name from the previous
                // attribute stays in use.
                attributeName = rightsAttrList.get(0).getTagName();
            }
            // Field containers inside a block are tagged name~addressAttributeId~container, e.g.
            // "city~5~container".
            View addressView = layoutView.findViewWithTag(attributeName + "~" + addressAttributeId + "~container");
            if (addressView != null && addressView instanceof ViewGroup) {
                String isMandatory = attribute1.getIsMandatory();
                View textview = addressView.findViewById(R.id.et_value);
                View spinnerView = addressView.findViewById(R.id.sp_value);
                if (textview != null) {
                    // Text values are trimmed and written even when empty.
                    String value = ((TextView) textview).getText().toString().trim();
                    attributeObject.put(attributeName, value);
                    if ("".equals(value)
                            && "true".equals(isMandatory) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(attributeType)) {
                        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                        alertDialogUtil.alertDialogBuilder(context, null,
                                "Please enter "
                                        + attribute1.getModifiedLabel()
                                        .toLowerCase(Locale
                                                .getDefault()) + ".", 1, this,
                                "MandatoryCheck", 0, textview);
                        return false;
                    }
                    if (isMandatoryAdvancedSearch(attribute1.getSearchObject(), attributeType, value) && addressView.getVisibility() == View.VISIBLE){
                        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                        alertDialogUtil.alertDialogBuilder(context, null,
                                "Please enter "
                                        + attribute1.getModifiedLabel()
                                        .toLowerCase(Locale
                                                .getDefault()) + " to search.", 1, this,
                                "MandatoryCheck", 0, textview);
                        return false;
                    }
                } else if (spinnerView != null) {
                    // When editing, the type spinner's tag holds a JSON string with the existing
                    // address ids; only non-empty ids are copied across.
                    if ("addressType".equals(attributeName) && spinnerView.getTag() != null && "Edit".equals(attributeType)) {
                        String resultObject = (String) spinnerView.getTag();
                        JSONObject addressJsonObj = new JSONObject(resultObject);
                        String addressId = addressJsonObj.optString("addressId");
                        if (!"".equals(addressId)) {
                            attributeObject.put("addressId", addressId);
                        }
                        String accountAddressId = addressJsonObj.optString("accountAddressId");
                        if (!"".equals(accountAddressId)) {
                            attributeObject.put("accountAddressId", accountAddressId);
                        }
                    }
                    // Every spinner field sets the same fixed group name on the block's object.
                    attributeObject.put("addressGroupName", "Address1");
                    Object selectedItemObject = ((Spinner) spinnerView)
                            .getSelectedItem();
                    if (selectedItemObject instanceof DropDown) {
                        DropDown dropDown = (DropDown) selectedItemObject;
                        // "Select One" is the placeholder entry, so it is never sent as a value.
                        if (!"Select One".equals(dropDown.getName())) {
                            attributeObject.put(attributeName, dropDown.getName());
                            attributeObject.put(attributeName + "Code", dropDown.getTypeCode());
                        }
                        // The mandatory check for a spinner uses the placeholder instead of an
                        // empty string.
                        if ("Select One".equals(dropDown.getName()) && "true".equals(isMandatory)  && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(attributeType) ) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context,
                                    null,
                                    "Please select "
                                            + attribute1.getModifiedLabel()
                                            .toLowerCase(Locale
                                                    .getDefault()) + ".", 1,
                                    this, "MandatoryCheck", 0, textview);
                            return false;
                        }
                        if (isMandatoryAdvancedSearch(attribute1.getSearchObject(), attributeType, dropDown.getName()) && addressView.getVisibility() == View.VISIBLE){
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context, null,
                                    "Please enter "
                                            + attribute1.getModifiedLabel()
                                            .toLowerCase(Locale
                                                    .getDefault()) + " to search.", 1, this,
                                    "MandatoryCheck", 0, null);
                            return false;
                        }

                    } else if (selectedItemObject instanceof States) {
                        States states = (States) selectedItemObject;
                        String name = states.getStateName();
                        if ("Select One".equals(name)
                                && "true".equals(isMandatory) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(attributeType)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context,
                                    null,
                                    "Please select "
                                            + attribute1.getModifiedLabel()
                                            .toLowerCase(Locale
                                                    .getDefault()) + ".", 1,
                                    this, "MandatoryCheck", 0, textview);
                            return false;
                        }

                        if (!"Select One".equals(name)) {
                            attributeObject.put(attributeName + "Code", states.getStateCode());
                            attributeObject.put(attributeName, name);
                        } else{
                            // A placeholder state is sent as "" so the state is cleared, except in
                            // search, where leaving it out keeps it from acting as a filter.
                            if(!"AdvancedSearch".equals(attributeType)){
                                attributeObject.put(attributeName, "");
                            }
                        }
                        if (isMandatoryAdvancedSearch(attribute1.getSearchObject(), attributeType, states.getStateName()) && addressView.getVisibility() == View.VISIBLE){
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context, null,
                                    "Please enter "
                                            + attribute1.getModifiedLabel()
                                            .toLowerCase(Locale
                                                    .getDefault()) + " to search.", 1, this,
                                    "MandatoryCheck", 0, null);
                            return false;
                        }
                    } else if (selectedItemObject instanceof AppComCountry) {
                        AppComCountry appComCountry = (AppComCountry) selectedItemObject;
                        if (!"Select One".equals(appComCountry.getCountryName())) {
                            // Country is stored under fixed keys, not under the attribute name,
                            // and includes its id.
                            attributeObject.put("countryName", appComCountry.getCountryName());
                            attributeObject.put("countryCode", appComCountry.getCountryCode());
                            attributeObject.put("countryId", appComCountry.getCountryId());
                        }

                        if ("Select One".equals(appComCountry.getCountryName()) && "true".equals(isMandatory)  && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(attributeType) ) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context,
                                    null,
                                    "Please select "
                                            + attribute1.getModifiedLabel()
                                            .toLowerCase(Locale
                                                    .getDefault()) + ".", 1,
                                    this, "MandatoryCheck", 0, textview);
                            return false;
                        }
                        if (isMandatoryAdvancedSearch(attribute1.getSearchObject(), attributeType, appComCountry.getCountryName()) && addressView.getVisibility() == View.VISIBLE){
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context, null,
                                    "Please enter "
                                            + attribute1.getModifiedLabel()
                                            .toLowerCase(Locale
                                                    .getDefault()) + " to search.", 1, this,
                                    "MandatoryCheck", 0, null);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean retriveContactField(Attribute attribute, Context context,
                                       JSONObject contactObject, JSONArray phoneArray, JSONArray emailArray,
                                       JSONArray removedPhoneArray, JSONArray removedEmailArray, String attributeType) throws JSONException {
        View attributeView = attribute.getAttributeView();
        if (attributeView instanceof LinearLayout) {
            int childCount;
            List<Attribute.Right> rightsAttrList = attribute.getRightData();
            String attributeName = null;
            if (rightsAttrList != null && rightsAttrList.size() > 0) {
                Attribute.Right right = rightsAttrList.get(0);
                attributeName = right.getTagName();
            }
            String isMandatory = attribute.getIsMandatory();
            // Each child row of the view is one phone or email entry.
            childCount = ((LinearLayout) attributeView).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = ((LinearLayout) attributeView)
                        .getChildAt(i);
                View layoutView;
                if (childView instanceof ViewGroup) {
                    layoutView = childView;
                    Spinner spinnerView = ((Spinner) layoutView
                            .findViewById(R.id.sp_value));
                    EditText etValue = ((EditText) layoutView
                            .findViewById(R.id.et_value));
                    ImageView removeIcon = ((ImageView) layoutView
                            .findViewById(R.id.iv_remove));
                    // The mandatory check runs on every child row, hidden ones included, and stops
                    // at the first blank one.
                    if ("true".equals(isMandatory)
                            && ("".equals(etValue.getText().toString().trim())
                            && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(attributeType))) {
                        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                        alertDialogUtil.alertDialogBuilder(context, null,
                                "Please enter "
                                        + attribute.getModifiedLabel()
                                        .toLowerCase(Locale.getDefault())
                                        + ".", 1, this, "MandatoryCheck", 0,
                                etValue);
                        return false;
                    }
                    // Any attribute not named phoneType is read as an email field.
                    if ("phoneType".equals(attributeName)) {
                        JSONObject phoneObject = new JSONObject();
                        phoneObject.put("phoneNumber", etValue.getText().toString().trim());
                        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
                        // A selection that is not a DropDown or is out of range is only logged;
                        // the entry is still sent without a type.
                        if (appCommonUtil.isSelectedValueExist(spinnerView)) {
                            try {
                                DropDown dropDown = (DropDown) spinnerView
                                        .getSelectedItem();
                                if (!"Select One".equals(dropDown.getName())) {
                                    phoneObject.put("phoneType", dropDown.getName());
                                    phoneObject.put("phoneTypeCode", dropDown.getTypeCode());
                                }
                            } catch (IndexOutOfBoundsException ex) {
                                Log.d("DataRetrieval::", "retriveContactField: " + ex.getMessage());
                            } catch (ClassCastException ex) {
                                Log.d("DataRetrieval::", "retriveContactField: " + ex.getMessage());
                            }
                        }
                        // The row's tag becomes the entry id; a row without a tag throws here.
                        phoneObject.put("id", layoutView.getTag().toString());
                        // Only edits carry the existing communication id, kept on the remove
                        // icon's tag.
                        if ("Edit".equals(attributeType) && removeIcon.getTag() != null && !"".equals(removeIcon.getTag().toString().trim())){
                            phoneObject.put("communicationId", removeIcon.getTag());
                        }
                        // Removed rows go to the removed list. Non-blank rows are sent in any
                        // mode. Blank rows are sent as removals when editing and dropped on
                        // create.
                        if (removeIcon.getVisibility() == View.VISIBLE && layoutView.getVisibility() == View.GONE){
                            removedPhoneArray.put(phoneObject);
                        } else if(!"".equals(etValue.getText().toString().trim()) && "Create".equals(attributeType)){
                            phoneArray.put(phoneObject);
                        } else if(!"".equals(etValue.getText().toString().trim()) && !"Create".equals(attributeType)){
                            phoneArray.put(phoneObject);
                        } else if(("".equals(etValue.getText().toString().trim()) && !"Create".equals(attributeType))){
                            removedPhoneArray.put(phoneObject);
                        }
                    } else {
                        JSONObject emailObject = new JSONObject();
                        String email = etValue.getText().toString().trim();
                        JSONObject attributeData = attribute.getAttributeData();
                        Validation validation = new Validation(context);
                        boolean explValidation = false;
                        // The emailValidation flag wins over enableEmailValidation when both are
                        // present.
                        if(attributeData.has("emailValidation")){
                            explValidation = attributeData.optBoolean("emailValidation");
                        } else if(attributeData.has("enableEmailValidation")){
                            explValidation = attributeData.optBoolean("enableEmailValidation");
                        }
                        boolean checkValidation = false;
                        // Format checks skip blank addresses and search forms, so an empty
                        // optional email passes.
                        if (explValidation && !"AdvancedSearch".equals(attributeType) && !"".equals(email)) {
                            checkValidation = !validation.isValidEmail(email,
                                    attributeView, "Please enter valid " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".");
                        }
                        // The validation helper shows its own message, so this only stops the
                        // read.
                        if (checkValidation) {
                            return false;
                        }
                        emailObject.put("emailAddress", email);
                        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
                        if (appCommonUtil.isSelectedValueExist(spinnerView)) {
                            try {
                                DropDown dropDown = (DropDown) spinnerView
                                        .getSelectedItem();
                                if (!"Select One".equals(dropDown.getName())) {
                                    emailObject.put("emailType", dropDown.getName());
                                    emailObject.put("emailTypeCode", dropDown.getTypeCode());
                                }
                            } catch (IndexOutOfBoundsException ex) {
                                Log.d("DataRetrieval::", "retriveContactField: " + ex.getMessage());
                            } catch (ClassCastException ex) {
                                Log.d("DataRetrieval::", "retriveContactField: " + ex.getMessage());
                            }
                        }
                        emailObject.put("id", layoutView.getTag().toString());
                        if ("Edit".equals(attributeType) && removeIcon.getTag() != null && !"".equals(removeIcon.getTag().toString().trim())){
                            emailObject.put("communicationId", removeIcon.getTag());
                        }
                        if (removeIcon.getVisibility() == View.VISIBLE && layoutView.getVisibility() == View.GONE){
                            removedEmailArray.put(emailObject);
                        } else if(!"".equals(etValue.getText().toString().trim()) && "Create".equals(attributeType)){
                            emailArray.put(emailObject);
                        } else if((!"".equals(etValue.getText().toString().trim()) && !"Create".equals(attributeType))){
                            emailArray.put(emailObject);
                        } else if(("".equals(etValue.getText().toString().trim()) && !"Create".equals(attributeType))){
                            removedEmailArray.put(emailObject);
                        }
                    }
                    // The search check runs after the entry has already been placed in an array,
                    // and uses the untrimmed text.
                    if(isMandatoryAdvancedSearch(attribute.getSearchObject(), attributeType, etValue.getText().toString())){
                        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                        alertDialogUtil.alertDialogBuilder(context, null,
                                "Please enter "
                                        + attribute.getModifiedLabel()
                                        .toLowerCase(Locale.getDefault()) + " to search.", 1, this,
                                "MandatoryCheck", 0, etValue);
                        return false;
                    }
                }
            }
        }
        return true;
    }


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


    /**
     * This method is used to retrieve the selected value in Spinner field in create/edit page.
     *
     * @param attribute           Current field object.
     * @param context             Context of the screen.
     * @param modifiedLabelJsonObject   JSONObject to add label as key and field value as value.
     * @param selectedValue      StringBuilder.
     * @param objectId            Object id of the screen.
     * @param mode                Mode of the screen.
     * @param isRetriveAll        Whether all the values are retrieved.
     * @param modifiedLabelJsonArr      Contains line items values.
     * @param generalJsonObj      GeneralJsonObject for discount and types, tax and types.
     * @param parentObjLabelName  Parent object label name.
     * @param containerType       Container type whether it is container/form.
     * @param tableId             Id of the table.
     * @param phoneJsonArr        Collects the selected phone numbers.
     * @param emailJsonArr        Collects the selected email addresses.
     */
    private boolean retrieveSpinnerField(Attribute attribute, Context context,
                                         JSONObject modifiedLabelJsonObject,
                                         StringBuilder selectedValue, long objectId,
                                         String mode, boolean isRetriveAll,
                                         JSONArray modifiedLabelJsonArr,
                                         JSONObject generalJsonObj,
                                         String parentObjLabelName,
                                         String containerType, String tableId, JSONArray phoneJsonArr, JSONArray emailJsonArr) throws JSONException {

        // This method never blocks saving: every path returns true. A missing view, an empty
        // selection or an unknown object id simply leaves the JSON untouched.
        View currentView = attribute.getAttributeView();
        if (currentView != null) {
            Spinner currentSpinner = currentView.findViewById(R.id.sp_value);
            String createLabelName = "";
            InvoiceConstants invoiceConstantsInstance = InvoiceConstants.getInvoiceConstantsInstance();
            String tagName = "";
            String tagId = "";
            String attributeId = attribute.getAttributeId();
            Attribute.Right rightObj;
            List<Attribute.Right> rightList = attribute.getRightData();
            // Only the first right-data entry supplies the tag. With no entries, tagName and tagId
            // stay empty and only the address-group branches can match.
            if (rightList != null && rightList.size() > 0) {
                rightObj = rightList.get(0);
                tagName = rightObj.getTagName();
                tagId = rightObj.getTagId();
            }

            //For Invoice.
            if (objectId == AppConstants.OBJECT_INVOICE) {
                DropDown selectedDropdownObj = null;
                String currentSelectedValue = null;
                // Invoice spinners hold plain display text, not DropDown items. The id is found by
                // using that text as a key into the InvoiceConstants lists.
                if (currentSpinner.getSelectedItem() != null) {
                    currentSelectedValue = currentSpinner.getSelectedItem().toString();
                }
                if ("Billing Address".equals(attribute.getAddressGroupName())) {
                    createLabelName = "billingAddressId";
                    if (invoiceConstantsInstance.getBillingList() != null && currentSelectedValue != null && !"".equals(currentSelectedValue)) {
                        // A display text with no entry in the billing list writes nothing, so a
                        // stale or edited label silently leaves billingAddressId unset.
                        selectedDropdownObj = invoiceConstantsInstance.getBillingList().get(currentSelectedValue);
                        if (selectedDropdownObj != null) {
                            String tempID = selectedDropdownObj.getId();
                            modifiedLabelJsonObject.put(createLabelName, tempID);
                        }
                    }
                } else if ("Shipping Address".equals(attribute.getAddressGroupName())) {
                    createLabelName = "shippingAddressId";
                    if (invoiceConstantsInstance.getShippingList() != null && currentSelectedValue != null && !"".equals(currentSelectedValue)) {
                        selectedDropdownObj = invoiceConstantsInstance.getShippingList().get(currentSelectedValue);
                        if (selectedDropdownObj != null) {
                            String tempID = selectedDropdownObj.getId();
                            modifiedLabelJsonObject.put(createLabelName, tempID);
                        }
                    }
                } else if ("emailAddress".equals(tagName)) {
                    createLabelName = "emailAddressId";
                    if (invoiceConstantsInstance.getEmailList() != null && currentSelectedValue != null && !"".equals(currentSelectedValue)) {
                        selectedDropdownObj = invoiceConstantsInstance.getEmailList().get(currentSelectedValue);
                        if (selectedDropdownObj != null) {
                            String tempID = selectedDropdownObj.getId();
                            String tempName = selectedDropdownObj.getName();
                            // The id goes into a one-element array under invoiceEmailAddressIds,
                            // and also into emailAddressId as a scalar. Both keys carry the same
                            // id.
                            JSONArray emailJsonArray = new JSONArray();
                            emailJsonArray.put(tempID);
                            modifiedLabelJsonObject.put(createLabelName, tempID);
                            modifiedLabelJsonObject.put("emailAddress", tempName);
                            modifiedLabelJsonObject.put("invoiceEmailAddressIds", emailJsonArray);
                        }
                    }
                } else if ("phoneNumber".equals(tagName)) {
                    createLabelName = "phoneNumberId";
                    if (invoiceConstantsInstance.getPhoneList() != null && currentSelectedValue != null && !"".equals(currentSelectedValue)) {
                        selectedDropdownObj = invoiceConstantsInstance.getPhoneList().get(currentSelectedValue);
                        if (selectedDropdownObj != null) {
                            String tempID = selectedDropdownObj.getId();
                            String tempName = selectedDropdownObj.getName();
                            // Despite its name, this array holds the phone id, which is written to
                            // invoicePhoneNumberIds.
                            JSONArray emailJsonArray = new JSONArray();
                            emailJsonArray.put(tempID);
                            modifiedLabelJsonObject.put(createLabelName, tempID);
                            modifiedLabelJsonObject.put("phoneNumber", tempName);
                            modifiedLabelJsonObject.put("invoicePhoneNumberIds", emailJsonArray);
                        }
                    }
                }
            }
            //For Estimate
            else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                Object currentSelectedObj = null;
                DropDown selectedDropdownObj = null;
                currentSelectedObj = currentSpinner.getSelectedItem();
                // Estimates, purchase orders and orders read the DropDown item straight from the
                // spinner. Any other item type, including null, is ignored.
                if (currentSelectedObj instanceof DropDown) {
                    selectedDropdownObj = (DropDown) currentSelectedObj;
                    String tempID = selectedDropdownObj.getId();
                    String tempName = selectedDropdownObj.getName();
                    // Both the id and the name must be non-empty. This drops placeholder entries
                    // that carry an empty id or name.
                    if (tempID != null && tempName != null && !"".equals(tempID) && !"".equals(tempName)) {
                        if ("Billing Address".equals(attribute.getAddressGroupName())) {
                            modifiedLabelJsonObject.put("billingAddressId", tempID);
                        } else if ("Shipping Address".equals(attribute.getAddressGroupName())) {
                            modifiedLabelJsonObject.put("shippingAddressId", tempID);
                        } else if ("emailAddresses".equals(tagName)) {
                            JSONObject emailJsonObj = new JSONObject();
                            emailJsonObj.put("emailAddress", tempName);
                            emailJsonObj.put("communicationId", tempID);
                            emailJsonObj.put("emailTypeCode", selectedDropdownObj.getTypeCode());
                            emailJsonObj.put("emailType", selectedDropdownObj.getType());
                            emailJsonObj.put("id", tagId);
                            emailJsonObj.put("attributeId", attributeId);
                            // emailJsonArr is supplied by the caller and only ever appended to.
                            // Each call adds one entry and then re-stores the whole array, so
                            // several email spinners accumulate into one list.
                            emailJsonArr.put(emailJsonObj);
                            modifiedLabelJsonObject.put("emailAddressId", tempID);
                            modifiedLabelJsonObject.put("emailAddresses", emailJsonArr);
                        } else if ("phoneNumbers".equals(tagName)) {
                            JSONObject phoneJsonObj = new JSONObject();
                            phoneJsonObj.put("id", tagId);
                            phoneJsonObj.put("attributeId", attributeId);
                            phoneJsonObj.put("phoneNumber", tempName);
                            phoneJsonObj.put("communicationId", tempID);
                            phoneJsonObj.put("phoneType", selectedDropdownObj.getType());
                            phoneJsonObj.put("phoneTypeCode", selectedDropdownObj.getTypeCode());
                            // Same accumulation as the email array. After the last phone spinner,
                            // phoneNumbers holds one entry per selected phone, in visit order.
                            phoneJsonArr.put(phoneJsonObj);
                            modifiedLabelJsonObject.put("phoneNumberId", tempID);
                            modifiedLabelJsonObject.put("phoneNumber", tempName);
                            modifiedLabelJsonObject.put("phoneNumbers", phoneJsonArr);
                        }
                    }
                }
            }

            //For PO
            else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                Object currentSelectedObj = null;
                DropDown selectedDropdownObj = null;
                currentSelectedObj = currentSpinner.getSelectedItem();
                if (currentSelectedObj instanceof DropDown) {
                    selectedDropdownObj = (DropDown) currentSelectedObj;
                    String tempID = selectedDropdownObj.getId();
                    String tempName = selectedDropdownObj.getName();
                    if (tempID != null && tempName != null && !"".equals(tempID) && !"".equals(tempName)) {
                        // Purchase orders match the singular tags "emailAddress" and
                        // "phoneNumber", unlike estimates, and they also write the plain
                        // emailAddress value.
                        if ("emailAddress".equals(tagName)) {
                            JSONObject emailJsonObj = new JSONObject();
                            emailJsonObj.put("emailAddress", tempName);
                            emailJsonObj.put("communicationId", tempID);
                            emailJsonObj.put("emailTypeCode", selectedDropdownObj.getTypeCode());
                            emailJsonObj.put("emailType", selectedDropdownObj.getType());
                            emailJsonObj.put("id", tagId);
                            emailJsonObj.put("attributeId", attributeId);
                            emailJsonArr.put(emailJsonObj);
                            modifiedLabelJsonObject.put("emailAddressId", tempID);
                            modifiedLabelJsonObject.put("emailAddress", tempName);
                            modifiedLabelJsonObject.put("emailAddresses", emailJsonArr);

                        } else if ("phoneNumber".equals(tagName)) {
                            JSONObject phoneJsonObj = new JSONObject();
                            phoneJsonObj.put("id", tagId);
                            phoneJsonObj.put("attributeId", attributeId);
                            phoneJsonObj.put("phoneNumber", tempName);
                            phoneJsonObj.put("communicationId", tempID);
                            phoneJsonObj.put("phoneType", selectedDropdownObj.getType());
                            phoneJsonObj.put("phoneTypeCode", selectedDropdownObj.getTypeCode());
                            phoneJsonArr.put(phoneJsonObj);
                            modifiedLabelJsonObject.put("phoneNumberId", tempID);
                            modifiedLabelJsonObject.put("phoneNumber", tempName);
                            modifiedLabelJsonObject.put("phoneNumbers", phoneJsonArr);
                        }
                    }
                }
            }

            //For Work Order
            else if (objectId == AppConstants.OBJECT_WORKODERS) {
                Object currentSelectedObj = null;
                DropDown selectedDropdownObj = null;
                // The group name is compared case-sensitively, with a lower-case leading
                // "service". Only this spinner is read for work orders.
                if ("service Location Address".equals(attribute.getAddressGroupName())) {
                    currentSelectedObj = currentSpinner.getSelectedItem();
                    if (currentSelectedObj instanceof DropDown) {
                        selectedDropdownObj = (DropDown) currentSelectedObj;
                        String tempID = selectedDropdownObj.getId();
                        String tempName = selectedDropdownObj.getName();
                        if (tempID != null && tempName != null && !"".equals(tempID) && !"".equals(tempName)) {
                            // The same selected id is written under two keys,
                            // serviceLocationAddressId and serviceLocationId.
                            modifiedLabelJsonObject.put("serviceLocationAddressId", tempID);
                            modifiedLabelJsonObject.put("serviceLocationId", tempID);
                            modifiedLabelJsonObject.put("serviceLocationName", tempName);
                            // In "Edit" mode the DropDown's full JSON is also attached, so the
                            // edit payload carries the whole address and not just its id.
                            if ("Edit".equals(mode)) {
                                modifiedLabelJsonObject.put("serviceLocationAddress", selectedDropdownObj.getJsonObject());
                            }
                        }
                    }
                }
            }

            //For Order
            else if (objectId == AppConstants.OBJECT_ORDERS) {
                Object currentSelectedObj = null;
                DropDown selectedDropdownObj = null;
                currentSelectedObj = currentSpinner.getSelectedItem();
                if (currentSelectedObj instanceof DropDown) {
                    selectedDropdownObj = (DropDown) currentSelectedObj;
                    String tempID = selectedDropdownObj.getId();
                    String tempName = selectedDropdownObj.getName();
                    // "Select One" is turned into an empty name so the non-empty check below skips
                    // it. Otherwise the placeholder text would be sent as the value.
                    if ("Select One".equals(tempName)) {
                        tempName = "";
                    }
                    if (tempID != null && tempName != null && !"".equals(tempID) && !"".equals(tempName)) {
                        // The value is stored under the field's own tag. Only orderPhone and
                        // orderEmail also get a matching "...Id" key.
                        modifiedLabelJsonObject.put(tagName, tempName);
                        if ("orderPhone".equals(tagName)) {
                            modifiedLabelJsonObject.put("orderPhoneId", tempID);
                        } else if ("orderEmail".equals(tagName)) {
                            modifiedLabelJsonObject.put("orderEmailId", tempID);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * This method will retrieve data from the input fields used for discount.
     *
     * @param attribute           Current field object.
     * @param modifiedLabelJsonObject   KeyValue pairs which has to be passed.
     * @param mode                Mode of the screen.
     * @param containerType       Container type.
     * @param tableId             Table id.
     * @param generalJsonObj      GeneralJsonObject for discount and types, tax and types.
     */
    private boolean retriveSelectInputAdvancedSearchField(Attribute attribute,
                                                          JSONObject modifiedLabelJsonObject, String mode,
                                                          String containerType, String tableId, JSONObject generalJsonObj) throws JSONException {

        // Reads the discount range search field: a type spinner plus from and to text boxes.
        View currentView;
        List<Attribute.Right> rightValues;

        String fieldtagName = "";
        String fromValue = "";
        String toValue = "";
        String currentValue = "";
        // For table rows outside advanced search, the view is looked up per row. For example,
        // table "t1" and attribute "a5" give the key "t1_a5". Otherwise the attribute's own view
        // is used.
        if ("table".equals(containerType) && tableId != null && !"".equals(tableId) && !"AdvancedSearch".equals(mode)) {
            currentView = LayoutGeneration.attributeToView.get(tableId + "_" + attribute.getAttributeId());
        } else {
            currentView = attribute.getAttributeView();
        }
        if (currentView != null) {
            Spinner tagNames = currentView.findViewById(R.id.sp_value);
            EditText fromValueEdt = currentView.findViewById(R.id.et_from_value);
            EditText toValueEdt = currentView.findViewById(R.id.et_to_value);
            rightValues = attribute.getRightData();
            // The attribute must have at least one right-data entry. fieldtagName is read but not
            // otherwise used here.
            fieldtagName = rightValues.get(0).getTagName();
            // The spinner must have a selected item, since toString is called on it directly.
            currentValue = tagNames.getSelectedItem().toString();
            fromValue = fromValueEdt.getText().toString().trim();
            toValue = toValueEdt.getText().toString().trim();
            // Any choice other than the placeholder writes discountIds as a one-element array.
            // That element is "%" or "Fixed", or "" for any other spinner text. It goes into
            // generalJsonObj, not the label object.
            if (!"Please Choose".equals(currentValue)) {
                String discountId = "";
                if ("%".equals(currentValue)) {
                    discountId = "%";
                } else if ("Fixed".equals(currentValue)) {
                    discountId = "Fixed";
                }
                JSONArray discountArray = new JSONArray();
                discountArray.put(discountId);
                generalJsonObj.put("discountIds", discountArray);
            }
            // Blank or whitespace-only bounds are omitted, so a search can be open-ended on either
            // side. The text is passed on unparsed.
            if (!"".equals(fromValue)) {
                modifiedLabelJsonObject.put("discountValueFrom", fromValue);
            }
            if (!"".equals(toValue)) {
                modifiedLabelJsonObject.put("discountValueTo", toValue);
            }
        }
        return true;
    }

    /**
     * This method will retrieve data from the controller used for month and year.
     *
     * @param attribute         Current field object.
     * @param context           Context of the screen.
     * @param modifiedLabelJsonObject ModifiedLabelJsonObject to add updated label as key and label value as value.
     * @param selectedValue    StringBuilder.
     * @param objectId          Object id of the screen.
     * @param mode              Mode of the screen.
     * @param isRetriveAll      To specify whether to get all the fields.
     * @param modifiedLabelJsonArr    ModifiedLabelJsonArray.
     * @param parentObjectLabels ParentObjectlabels maintains label of parent.
     * @param containerType     ContainerType indicates the current Container type as container/table.
     * @param displayMode       Display mode of the table.
     * @param tableId          TableId to specify table id from table.
     */
    private boolean retriveSectionSelectSelectField(Attribute attribute, Context context, JSONObject modifiedLabelJsonObject,
                                                    StringBuilder selectedValue, long objectId, String mode, boolean isRetriveAll,
                                                    JSONArray modifiedLabelJsonArr, JSONObject parentObjectLabels,
                                                    String containerType, String displayMode, String tableId) throws JSONException {
        // Validates and collects a pair of spinners. Only the credit card expiry month and year
        // pair is handled; any other pair is read but writes nothing and returns true.
        View currentView;

        if ("table".equals(containerType) && tableId != null && !"".equals(tableId) && !"AdvancedSearch".equals(mode)) {
            currentView = LayoutGeneration.attributeToView.get(tableId + "_" + attribute.getAttributeId());
        } else {
            currentView = attribute.getAttributeView();
        }
        if (currentView != null) {
            Spinner mainFieldSpinner = currentView.findViewById(R.id.sp_value1);
            Spinner subFieldSpinner = currentView.findViewById(R.id.sp_value2);
            View viewParent;
            List<Attribute.Right> rightValues = attribute.getRightData();
            // Requires two right-data entries: index 0 names the first spinner's field and index 1
            // the second's.
            String fieldAliasName = rightValues.get(0).getTagName();
            String fieldAliasName2 = rightValues.get(1).getTagName();
            // Container tags follow "alias~container", with "~tableId" appended inside a table.
            // The visibility of that container decides whether mandatory checks apply.
            if (tableId != null && !"".equals(tableId)) {
                viewParent = pageContainer.findViewWithTag(fieldAliasName + "~container~" + tableId);
            } else {
                viewParent = pageContainer.findViewWithTag(fieldAliasName + "~container");
            }
            String currentSelectedValue1;
            Object currentSelectedObj = null;
            String currentSelectedValue2;
            Object currentSelectedObj2 = null;
            String fieldLable = "";

            currentSelectedObj = mainFieldSpinner.getSelectedItem();
            currentSelectedObj2 = subFieldSpinner.getSelectedItem();
            //For Order
            if ("creditCardExpirationMonth".equals(fieldAliasName) && "creditCardExpirationYear".equals(fieldAliasName2)) {
                OrderConstants ordersConstantsInstance = OrderConstants.getOrdersConstantsInstance();
                // Both spinners must hold plain String items; DropDown items skip the whole block.
                if ((currentSelectedObj instanceof String) && (currentSelectedObj2 instanceof String)) {
                    currentSelectedValue1 = currentSelectedObj.toString();
                    currentSelectedValue2 = currentSelectedObj2.toString();
                    String tempName = "";
                    // Default month id is "1". If the month map is null or empty, nothing is
                    // written for the month, and "1" is what the expiry check below compares
                    // against.
                    String monthId = "1";
                    if (!"selectOne".equals(currentSelectedValue1)) {
                        tempName = "creditCardExpirationMonthId";
                        fieldLable = "creditCardExpirationMonth";
                        HashMap<String, String> monthOrderLinkMap = ordersConstantsInstance.getMonthMap();
                        if (monthOrderLinkMap != null && monthOrderLinkMap.size() > 0) {
                            // The map turns the displayed month into its id. If the text has no
                            // entry, monthId becomes null. The expiry check below then fails on
                            // Integer.parseInt, provided a year has also been chosen.
                            monthId = monthOrderLinkMap.get(currentSelectedValue1);
                            modifiedLabelJsonObject.put(fieldLable, monthId);
                            modifiedLabelJsonObject.put(tempName, monthId);
                        }
                    }
                    if (!"selectOne".equals(currentSelectedValue2)) {
                        modifiedLabelJsonObject.put(fieldAliasName2, currentSelectedValue2);
                        modifiedLabelJsonObject.put("creditCardExpirationYearId", currentSelectedValue2);
                    }
                    // The expiry check runs only when both parts are chosen, and it runs before
                    // the mandatory check.
                    if (!("selectOne".equals(currentSelectedValue1) || "selectOne".equals(currentSelectedValue2))) {
                        Calendar calendar = Calendar.getInstance();
                        int currYear = calendar.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, so adding 1 puts it on the same 1–12 scale
                        // as the month id. For example, index 2 becomes 3, and a card for month 2
                        // of the current year counts as expired.
                        int currMonth = calendar.get(Calendar.MONTH);
                        currMonth = currMonth + 1;
                        // The year spinner text must parse as an integer. Only the current year is
                        // compared month by month; earlier years are not rejected here.
                        int currSelYear = Integer.parseInt(currentSelectedValue2);
                        int currSelMonth = Integer.parseInt(monthId);
                        if ((currSelYear == currYear) && (currMonth > currSelMonth)) {
                            AlertDialogUtil alertUtil = new AlertDialogUtil();
                            alertUtil.alertDialogBuilder(context, null, "Credit card validity expired.", 1, this,
                                    "MandatoryCheck", 0, null);
                            // Returning false tells the caller to stop collecting. The alert's
                            // "MandatoryCheck" response comes back through this class.
                            return false;
                        }
                    }
                    // A mandatory check applies only if the field is required, its container
                    // exists and is visible, the row is not a copied row, and the screen is not in
                    // advanced search.
                    if ("true".equals(attribute.getIsMandatory()) && (viewParent != null) &&
                            (viewParent.getVisibility() == View.VISIBLE) && !"copyRow".equals(rowType)
                            && !"AdvancedSearch".equals(mode)) {
                        if ("selectOne".equals(currentSelectedValue1) || "selectOne".equals(currentSelectedValue2)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            String alertmessage = "Please select " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                            alertDialogUtil.alertDialogBuilder(context, null, alertmessage, 1, this, "MandatoryCheck", 0, null);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * This method will retrieve data from the select and input fields.
     *
     * @param attribute         Current field object.
     * @param context           Context of the screen.
     * @param modifiedLabelJsonObject ModifiedLabelJsonObject to add updated label as key and label value as value.
     * @param selectedValue    selectedValue.
     * @param objectId          Object id of the screen.
     * @param mode              Mode of the screen.
     * @param isRetriveAll      To specify whether to get all the fields.
     * @param modifiedLabelJsonArr    ModifiedLabelJsonArray.
     * @param parentObjectLabels ParentObjectlabels maintains label of parent.
     * @param containerType     ContainerType indicates the current Container type as container/table.
     * @param displayMode       Display mode of the table.
     * @param tableId          TableId to specify table id from table.
     */
    private boolean retriveSectionSelectInputField(Attribute attribute, Context context, JSONObject modifiedLabelJsonObject,
                                                   StringBuilder selectedValue, long objectId, String mode, boolean isRetriveAll,
                                                   JSONArray modifiedLabelJsonArr, JSONObject parentObjectLabels,
                                                   String containerType, String displayMode, String tableId) throws JSONException {
        // Collects a spinner plus text field pair, such as title and name or discount type and
        // value. It appends the readable values to selectedValue and can stop the save with an
        // alert.
        View currentView;

        if ("table".equals(containerType) && tableId != null && !"".equals(tableId) && !"AdvancedSearch".equals(mode)) {
            currentView = LayoutGeneration.attributeToView.get(tableId + "_" + attribute.getAttributeId());
        } else {
            currentView = attribute.getAttributeView();
        }
        if (currentView != null) {
            Spinner mainFieldSpinner = currentView.findViewById(R.id.sp_value);
            EditText subFieldEditText = currentView.findViewById(R.id.et_value);
            View viewParent;
            List<Attribute.Right> rightValues = attribute.getRightData();
            String fieldAliasName = rightValues.get(0).getTagName();
            if (tableId != null && !"".equals(tableId)) {
                viewParent = pageContainer.findViewWithTag(fieldAliasName + "~container~" + tableId);
            } else {
                viewParent = pageContainer.findViewWithTag(fieldAliasName + "~container");
            }
            Object currentSelectedObj = null;
            Object currentSelectedObj2 = null;
            DropDown currentSelectedObjDropDown = null;
            String currentSelectedValue1 = null;
            String currentSelectedValue2 = null;
            currentSelectedObj = mainFieldSpinner.getSelectedItem();

            if (currentSelectedObj instanceof DropDown) {
                currentSelectedObjDropDown = (DropDown) currentSelectedObj;
                // The placeholders "Select" and "Select One" are never sent as values.
                if (!("Select".equals(currentSelectedObjDropDown.getName()) ||
                        "Select One".equals(currentSelectedObjDropDown.getName()))) {
                    // Values go into parentObjectLabels only for a table in "Standard" display
                    // mode. Every other case writes to modifiedLabelJsonObject. The same rule is
                    // repeated for each put below.
                    if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                        modifiedLabelJsonObject.put(fieldAliasName, currentSelectedObjDropDown.getName());
                    } else {
                        parentObjectLabels.put(fieldAliasName, currentSelectedObjDropDown.getName());
                    }
                    // Only invoices, estimates and work orders get discountTypeName: "%" maps to
                    // PERCENTAGE and "Fixed" to FIXED. Any other name maps to "".
                    if ("discountType".equals(fieldAliasName) &&
                            (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES
                                    || objectId == AppConstants.OBJECT_WORKODERS)) {
                        String discountTypeId = "";
                        if ("%".equals(currentSelectedObjDropDown.getName())) {
                            discountTypeId = "PERCENTAGE";
                        } else if ("Fixed".equals(currentSelectedObjDropDown.getName())) {
                            discountTypeId = "FIXED";
                        }
                        if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                            modifiedLabelJsonObject.put("discountTypeName", discountTypeId);
                        } else {
                            parentObjectLabels.put("discountTypeName", discountTypeId);
                        }
                    }
                    // selectedValue gathers the display text with a trailing space after each
                    // part. For a title, the id is appended as well.
                    selectedValue.append(currentSelectedObjDropDown.getName()).append(" ");
                    if ("title".equals(fieldAliasName)) {
                        modifiedLabelJsonObject.put("title_id", currentSelectedObjDropDown.getId());
                        selectedValue.append(currentSelectedObjDropDown.getId()).append(" ");
                    }
                } else if (currentSelectedObjDropDown instanceof DropDown && "Edit".equals(mode)) {
                    if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                        modifiedLabelJsonObject.put(fieldAliasName, "");
                    } else {
                        parentObjectLabels.put(fieldAliasName, "");
                    }
                }
            } else if (currentSelectedObj instanceof String) {
                currentSelectedValue1 = currentSelectedObj.toString();
                if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                    modifiedLabelJsonObject.put(fieldAliasName, currentSelectedValue1);
                } else {
                    parentObjectLabels.put(fieldAliasName, currentSelectedValue1);
                }
                selectedValue.append(currentSelectedValue1).append(" ");
            }

            List<Attribute.Right> rightValues2 = attribute.getRightData();
            // Requires a second right-data entry, which describes the text field: its tag name and
            // its type.
            String fieldAliasName2 = rightValues2.get(1).getTagName();
            String fieldAliasType2 = rightValues2.get(1).getTagType();
            currentSelectedObj2 = subFieldEditText.getText().toString().trim();
            // Whitespace-only input counts as empty because the text was trimmed.
            if (!"".equals((String) currentSelectedObj2)) {
                currentSelectedValue2 = (String) currentSelectedObj2;
                currentSelectedObj2 = null;
                if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                    modifiedLabelJsonObject.put(fieldAliasName2, currentSelectedValue2);
                } else {
                    parentObjectLabels.put(fieldAliasName2, currentSelectedValue2);
                }
                selectedValue.append(currentSelectedValue2).append(" ");
            } else {
                // A required, visible, non-copied, non-search field with empty text stops the
                // save. The alert is given the text field.
                if ("true".equals(attribute.getIsMandatory()) && (viewParent != null) && (viewParent.getVisibility() == View.VISIBLE) &&
                        !"copyRow".equals(rowType) && !"AdvancedSearch".equals(mode)) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    String alertmessage = "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                    alertDialogUtil.alertDialogBuilder(context, null, alertmessage, 1, this, "MandatoryCheck", 0, subFieldEditText);
                    return false;
                }
                //If the value of the edit text field is empty.
                else if ("Edit".equals(mode)) {
                    if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                        if ("".equals((String) currentSelectedObj2) && "number".equals(fieldAliasType2)) {
                            modifiedLabelJsonObject.put(fieldAliasName2, "0");
                        } else {
                            modifiedLabelJsonObject.put(fieldAliasName2, (String) currentSelectedObj2);
                        }
                    } else {
                        if ("".equals((String) currentSelectedObj2) && "number".equals(fieldAliasType2)) {
                            parentObjectLabels.put(fieldAliasName2, "0");
                        } else {
                            parentObjectLabels.put(fieldAliasName2, (String) currentSelectedObj2);
                        }
                    }
                } else {
                    // Outside "Edit" mode, only number-type fields are written, as "0". Empty text
                    // fields of other types are left out.
                    if ("".equals((String) currentSelectedObj2) && "number".equals(fieldAliasType2)) {
                        if ("".equals(containerType) || !"table".equals(containerType) || !"Standard".equals(displayMode)) {
                            modifiedLabelJsonObject.put(fieldAliasName2, "0");
                        } else {
                            parentObjectLabels.put(fieldAliasName2, "0");
                        }
                        // After "0" has been written, advanced search may still require a value.
                        // If so, the alert is shown and false is returned.
                        if (isMandatoryAdvancedSearch(attribute.getSearchObject(), mode, (String) currentSelectedObj2)
                                && (viewParent != null) && (viewParent.getVisibility() == View.VISIBLE)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            String alertmessage = "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + " to search.";
                            alertDialogUtil.alertDialogBuilder(context, null, alertmessage, 1, this, "MandatoryCheck", 0, subFieldEditText);

                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * This method will retrieve data from the radiogroup.
     *
     * @param attribute   Current field object.
     * @param context     Context of the screen.
     * @param labelJsonArr     LabelJsonArray used to add the value of the field.
     * @param mode        Mode of the screen.
     * @param isRetriveAll To specify whether to get all the fields.
     * @param jsonListFromTable Collects the value of the field when it is inside a table.
     * @param containerType     ContainerType indicates the current Container type as container/table.
     * @param displayMode       Display mode of the table.
     * @param tableId          TableId to specify table id from table.
     */
    private boolean retriveSectionRadioGroup(Attribute attribute, Context context, JSONArray labelJsonArr, String mode, boolean isRetriveAll,
                                             JSONArray jsonListFromTable, JSONObject generalJsonObj, String containerType, String displayMode, String tableId)
            throws JSONException {
        // Collects the checked radio button of a group as a custom attribute object. In a table it
        // goes to jsonListFromTable; otherwise it goes to labelJsonArr.
        View currentView;
        View viewParent;
        JSONObject customObjJson;
        if ("table".equals(containerType) && tableId != null && !"".equals(tableId) && !"AdvancedSearch".equals(mode)) {
            currentView = LayoutGeneration.attributeToView.get(tableId + "_" + attribute.getAttributeId());
        } else {
            currentView = attribute.getAttributeView();
        }

        List<Attribute.Right> rightValues = attribute.getRightData();
        String fieldAliasName = rightValues.get(0).getTagName();
        // Becomes "selected" once a visible checked radio button is found.
        String selectionState = "";
        if (tableId != null && !"".equals(tableId)) {
            viewParent = pageContainer.findViewWithTag(fieldAliasName + "~container~" + tableId);
        } else {
            viewParent = pageContainer.findViewWithTag(fieldAliasName + "~container");
        }
        // The attribute view must be the RadioGroup itself. Any other view type skips both
        // collection and validation.
        if (currentView != null && currentView instanceof RadioGroup) {
            customObjJson = new JSONObject();
            String currentSelectedTag = null;
            // Every child is cast to RadioButton and must carry a String tag of the form
            // "id||value". Index 0 and index 1 after the split are both required.
            for (int i = 0; i < ((RadioGroup) currentView).getChildCount(); i++) {
                RadioButton selectedrRadio = (RadioButton) ((RadioGroup) currentView).getChildAt(i);
                if (isRetriveAll && currentSelectedTag == null) {
                    currentSelectedTag = selectedrRadio.getTag().toString();
                } else {
                    currentSelectedTag = selectedrRadio.getTag().toString();
                }
                // Hidden buttons are ignored even when they are checked. Only the first visible
                // checked button is taken, because the loop breaks after it.
                if (selectedrRadio.getVisibility() == View.VISIBLE) {
                    if (selectedrRadio.isChecked()) {
                        customObjJson = getCustomAttributeObject(attribute.getAttributeId(), fieldAliasName,
                                ((String) selectedrRadio.getTag()).split("\\|\\|")[0], selectedrRadio.getText().toString(),
                                "radio", isRetriveAll, null,
                                null, ((String) selectedrRadio.getTag()).split("\\|\\|")[1]);
                        if (!"".equals(containerType) && "table".equals(containerType)) {
                            jsonListFromTable.put(customObjJson);
                        } else {
                            labelJsonArr.put(customObjJson);
                        }
                        selectionState = "selected";
                        break;
                    }
                }
            }
            // The advanced-search requirement is checked first. It uses selectionState, which
            // stays "" when no visible button is checked.
            if (isMandatoryAdvancedSearch(attribute.getSearchObject(), mode, selectionState)
                    && (viewParent != null) && (viewParent.getVisibility() == View.VISIBLE)) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                String alertmessage = "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + " to search.";
                alertDialogUtil.alertDialogBuilder(context, null, alertmessage, 1, this, "MandatoryCheck", 0, currentView);

                return false;
            }
            else if (!customObjJson.has("customAttributeName")) {
                if ("true".equals(attribute.getIsMandatory()) && (viewParent != null) &&
                        (viewParent.getVisibility() == View.VISIBLE) && !"copyRow".equals(rowType)
                        && !"AdvancedSearch".equals(mode)) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    String alertmessage = "Please select " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                    alertDialogUtil.alertDialogBuilder(context, "Alert", alertmessage, 1, this, "MandatoryCheck", 0, currentView);
                    return false;
                }
            }
        }
        return true;
    }

	
	/**
	 * Collects a check-box group into custom attribute JSON. It returns false only after showing
	 * an alert for a missing mandatory selection or a missing mandatory advanced-search value.
	 * Otherwise it returns true, including when no LinearLayout of check boxes is found.
	 */
	private boolean retriveSectionCheckGroup(Attribute currentSectionAttribute, Context context, JSONArray customAttributes, String layoutType, boolean isMultiSelect, JSONArray customTableAttributes, JSONObject objectDetails, String objectType, String sectionType, String parentTableId ) throws JSONException {
		// Table rows outside advanced search look the view up in attributeToView under
		// "parentTableId_attributeId", so each row resolves to its own copy of the group. All
		// other cases use the attribute's own view.
		View checkBoxView = "table".equals(objectType)&&parentTableId!=null&&!"".equals(parentTableId)&&!"AdvancedSearch".equals(layoutType) ? LayoutGeneration.attributeToView.get(parentTableId+"_"+currentSectionAttribute.getAttributeId()) : currentSectionAttribute.getAttributeView();
		String checkBoxTagName = currentSectionAttribute.getRightData().get(0).getTagName();
		// The container tag gets a "~parentTableId" suffix inside a table row. Its visibility
		// decides whether the mandatory checks apply, and a null container skips them.
		View attributeContainer = parentTableId!=null&&!"".equals(parentTableId) ? pageContainer.findViewWithTag(checkBoxTagName+"~container~"+parentTableId) : pageContainer.findViewWithTag(checkBoxTagName+"~container");
		// Stays empty unless a visible check box is checked in single-select mode. The
		// advanced-search check at the end reads this value, so in multi-select mode it is always
		// empty.
		String isSelected = "";
		// Every child of the layout is cast to CheckBox, so the group must contain only check
		// boxes.
		if ( checkBoxView != null && checkBoxView instanceof LinearLayout ) {
			if (!isMultiSelect) {
				JSONArray attrValList = new JSONArray();
				/* Get selected check box values. */
				for (int index = 0; index < ((LinearLayout) checkBoxView).getChildCount(); index++) {
					JSONObject jsonObject = new JSONObject();
					CheckBox selectedCheckbox = (CheckBox) ((LinearLayout) checkBoxView).getChildAt(index);
					/* If selected, add values to json array. */
					if(View.VISIBLE == selectedCheckbox.getVisibility()){
						if (selectedCheckbox.isChecked()) {
							jsonObject.put("attributeId", selectedCheckbox.getTag());
							jsonObject.put("attributeValue", selectedCheckbox.getText().toString().trim());
							attrValList.put(jsonObject);
							isSelected = "selected";
						}
					}
				}
				if (attrValList.length() > 0) {
					/* Get custom attribute object */
					JSONObject customAttrObject = getCustomAttributeObject(currentSectionAttribute.getAttributeId(),checkBoxTagName , null, "", "check", isMultiSelect, attrValList, null, null);
					if(!"".equals(objectType)&&"table".equals(objectType)){
						customTableAttributes.put(customAttrObject);
					}else{
						customAttributes.put(customAttrObject);
					}
				} else {
					// An empty selection only triggers the alert when the field is mandatory and
					// its container is shown. It is also skipped for copied rows and for advanced
					// search.
					if("true".equals(currentSectionAttribute.getIsMandatory())&&(attributeContainer!=null&&View.VISIBLE==attributeContainer.getVisibility())&&(!"copyRow".equals(rowType))&&!"AdvancedSearch".equals(layoutType)){
						new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please select "+currentSectionAttribute.getModifiedLabel().toLowerCase(Locale.getDefault())+".", 1, this, "MandatoryCheck", 0, checkBoxView);
						return false;
					}else if (attrValList.length() == 0){
						// In Edit layouts an empty value list is still sent, so the server can see
						// the selection was cleared. Other layouts omit the attribute.
						if("Edit".equals(layoutType)){
							JSONObject customAttrObject = getCustomAttributeObject(currentSectionAttribute.getAttributeId(),checkBoxTagName , null, "", "check", isMultiSelect, attrValList, null, null);
							if(!"".equals(objectType)&&"table".equals(objectType)){
								customTableAttributes.put(customAttrObject);
							}else{
								customAttributes.put(customAttrObject);
							}
						}
						
					}
				}
			} else {
				
				// In multi-select mode the object is added even when nothing is checked, so an
				// empty "attributeValues" array is sent in every layout. This happens before the
				// mandatory check, so the arrays are already changed when false is returned.
				JSONObject customAttrObject = getCustomAttributeObject(currentSectionAttribute.getAttributeId(),checkBoxTagName , null, "", "check", isMultiSelect, null, null, null);
				JSONArray custMultiObject = new JSONArray();
				for ( int index = 0 ; index < ((LinearLayout) checkBoxView).getChildCount() ; index++ ) {
					CheckBox selectedCheckbox = (CheckBox) ((LinearLayout) checkBoxView).getChildAt(index);
					if(View.VISIBLE == selectedCheckbox.getVisibility()){
						if (selectedCheckbox.isChecked()) {
							addCustomObjectAttrValue(custMultiObject, (String) selectedCheckbox.getTag(), selectedCheckbox.getText().toString());
						}
					}
				}
				customAttrObject.put("attributeValues", custMultiObject);
				if(!"".equals(objectType) && "table".equals(objectType)){
					customTableAttributes.put(customAttrObject);
				}else{
					customAttributes.put(customAttrObject);
				}
				
				if(custMultiObject.length() == 0){
					if("true".equals(currentSectionAttribute.getIsMandatory())&&(attributeContainer!=null&&View.VISIBLE==attributeContainer.getVisibility()) && (!"copyRow".equals(rowType))&&!"AdvancedSearch".equals(layoutType)){
						new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please select "+currentSectionAttribute.getModifiedLabel().toLowerCase(Locale.getDefault())+".", 1, this, "MandatoryCheck", 0, checkBoxView);
						return false;
					}
				}
			}
			// This runs after the value has been added to the output, so a failing search check
			// leaves the entry in place.
			if( isMandatoryAdvancedSearch(currentSectionAttribute.getSearchObject(), layoutType, isSelected) && attributeContainer!=null && View.VISIBLE==attributeContainer.getVisibility() ){
				new AlertDialogUtil().alertDialogBuilder(context, null, "Please enter "+currentSectionAttribute.getModifiedLabel().toLowerCase(Locale.getDefault())+" to search.", 1, this, "MandatoryCheck", 0, checkBoxView);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads one phone or email field and fills phoneNumbers or emailAddresses, and sets them on
	 * contactPerson. In Edit layouts, a cleared field is recorded in the matching deleted list
	 * instead. Type "Custom" attributes are also copied into the custom attribute arrays. It
	 * returns false only after an alert or a failed email validation.
	 */
	private boolean retriveCustomPhoneAndEmail(Attribute phoneOrEmailAttribute,
			Context context, JSONObject contactPerson,
			JSONArray customAttributes, StringBuilder setData, long sectionId,
			String layoutType, boolean isMultiSelect,
			JSONArray customTableAttributes, JSONObject objectDetails,
			String objectType, String sectionType, String parentTableId,
			JSONArray phoneNumbers, JSONArray emailAddresses,
			JSONArray deletedPhoneNumbers, JSONArray deletedEmailAddresses)
			throws JSONException {
		/* Add Emails and phones to contact person object. */
		String attributeId;
		String attributeTagName;
		View editTextView = "table".equals(objectType)&&parentTableId!=null&&!"".equals(parentTableId)&&!"AdvancedSearch".equals(layoutType) ? LayoutGeneration.attributeToView.get(parentTableId+"_"+phoneOrEmailAttribute.getAttributeId()) : phoneOrEmailAttribute.getAttributeView() ;
		// A missing view, or one that is not an EditText, is treated as nothing to collect rather
		// than as an error.
		if(editTextView==null||!(editTextView instanceof EditText)){
			return true;
		}
		String tagType = null;
		View attributeContainer = null;
		List<Attribute.Right> rightData = phoneOrEmailAttribute.getRightData();
		// Without right data, the tag name and id stay null. The value then matches neither
		// emailAddress nor phoneNumber and is not added to either list.
		if(rightData!=null&&rightData.size()>0){
			 Attribute.Right right = rightData.get(0);
			 attributeTagName = right.getTagName();
			 attributeId = right.getTagId();
			 tagType = right.getTagType();
			 // This container is found by attribute id. The check-box group instead uses the tag
			 // name.
			 attributeContainer = parentTableId!=null&&!"".equals(parentTableId) ? pageContainer.findViewWithTag(phoneOrEmailAttribute.getAttributeId()+"~container~"+parentTableId) : pageContainer.findViewWithTag(phoneOrEmailAttribute.getAttributeId()+"~container");
		} else {
			 attributeTagName = null;
			 attributeId = null;
		}
		
		if ( editTextView instanceof EditText ) {
			EditText editText = (EditText) editTextView;
			String nameValue = editText.getText().toString().trim();
			
			if("".equals(nameValue)){
				if("true".equals(phoneOrEmailAttribute.getIsMandatory()) && attributeContainer!=null && attributeContainer.getVisibility()==View.VISIBLE && (!"copyRow".equals(rowType)) && !"AdvancedSearch".equals(layoutType)){
					new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " +phoneOrEmailAttribute.getModifiedLabel().toLowerCase(Locale.getDefault())+".", 1, this, "MandatoryCheck", 0, editTextView);
	            	return false;
				}
			}
			
			if (!"".equals(nameValue) && "Custom".equals(phoneOrEmailAttribute.getType())) {
				JSONObject customAttrObject = getCustomAttributeObject(attributeId, attributeTagName, null, nameValue, tagType, isMultiSelect, null, null, null);
				if (!"".equals(objectType) && "table".equals(objectType)) {
					customTableAttributes.put(customAttrObject);
				} else {
					customAttributes.put(customAttrObject);
				}

			}
			
			if (!"".equals(nameValue)) {
				JSONObject dataObject = new JSONObject();
				if ("emailAddress".equals(attributeTagName)) {
					JSONObject attributeData = phoneOrEmailAttribute.getAttributeData();
					boolean emailValidation = false;
					// "emailValidation" takes precedence. "enableEmailValidation" is only read
					// when the first key is absent, and validation is off if neither key exists.
					if (attributeData.has("emailValidation")) {
						emailValidation = attributeData.optBoolean("emailValidation");
					} else if (attributeData.has("enableEmailValidation")) {
						emailValidation = attributeData.optBoolean("enableEmailValidation");
					}
					Validation validation = new Validation(context);
					
					if (!"AdvancedSearch".equals(layoutType)) {
						// Validation shows its own message. The empty-value test repeats the
						// enclosing check.
						boolean isValid = (emailValidation && !"".equals(nameValue))?validation.isValidEmail(nameValue, editTextView,
								"Please enter valid "	+ phoneOrEmailAttribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".") : true;
						if (!isValid) {
							return false;
						}
						dataObject.put("id", attributeId);
						dataObject.put("emailAddress", nameValue);
						dataObject.put("attributeId", attributeId);
						// In Edit layouts the view tag holds the stored entry. Its communicationId
						// is carried over so the existing record is updated instead of a new one
						// being added.
						if("Edit".equals(layoutType)&&editTextView.getTag()!=null&&editTextView.getTag() instanceof JSONObject){
							String communicationId = ((JSONObject)editTextView.getTag()).optString("communicationId");
							if(communicationId!=null&&!"".equals(communicationId)){
								dataObject.put("communicationId", communicationId);
							}
						}
						emailAddresses.put(dataObject);
					} else {
						dataObject.put("id", attributeId);
						dataObject.put("emailAddress", nameValue);
						dataObject.put("attributeId", attributeId);
						emailAddresses.put(dataObject);
					}
					/* Add Emails to contact person object. */
					contactPerson.put("emailAddresses", emailAddresses);
					
				} else if ("phoneNumber".equals(attributeTagName)) {
					/* Add phones to contact person object. */
					dataObject.put("id", attributeId);
					dataObject.put("phoneNumber", nameValue);
					dataObject.put("attributeId", attributeId);
					if("Edit".equals(layoutType)&&editTextView.getTag()!=null&&editTextView.getTag() instanceof JSONObject){
						String communicationId = ((JSONObject)editTextView.getTag()).optString("communicationId");
						if(communicationId!=null&&!"".equals(communicationId)){
							dataObject.put("communicationId", communicationId);
						}
					}
					phoneNumbers.put(dataObject);
					contactPerson.put("phoneNumbers", phoneNumbers);
				}
			}else{
				// Emptying a field in Edit mode sends the original tagged entry for deletion. A
				// field with no stored entry is ignored.
				if("Edit".equals(layoutType)){
					Object editTextObject = editTextView.getTag();
					if(editTextObject!=null&&editTextObject instanceof JSONObject){
						JSONObject editTextJsonObject = (JSONObject)editTextView.getTag();
						if ("emailAddress".equals(attributeTagName)) {
							deletedEmailAddresses.put(editTextJsonObject);
						}else if("phoneNumber".equals(attributeTagName)){
							deletedPhoneNumbers.put(editTextJsonObject);
						}
					}
				}
			}
			
			// The whole trimmed text is passed to the search check. Whitespace alone therefore
			// counts as empty.
			if( isMandatoryAdvancedSearch(phoneOrEmailAttribute.getSearchObject(), layoutType, nameValue) && attributeContainer!=null && View.VISIBLE==attributeContainer.getVisibility()){
				new AlertDialogUtil().alertDialogBuilder(context, null, "Please enter "+phoneOrEmailAttribute.getModifiedLabel().toLowerCase(Locale.getDefault())+" to search.", 1, this, "MandatoryCheck", 0, editTextView);
				return false;
			}
		}
		return true;
	}


    /**
     * This method is used to retrieve the section and input field value.
     *
     * @param attribute          current attribute object
     * @param context            Activity context
     * @param recordObject       result jsonobject
     * @param attributeArray     custom attribute array
     * @param descriptionsBuffer text collected for the record description
     * @param objectId           parent object id
     * @param pageMode           current page mode of the layout
     * @return false when a validation alert was shown
     * @throws JSONException if a value cannot be written to the JSON objects
     */
    private boolean retriveSectionInputField(Attribute attribute, Context context, JSONObject recordObject, JSONArray attributeArray,
                                             StringBuilder descriptionsBuffer, long objectId, String pageMode, boolean isAttachmentMandatory, JSONArray tableArray, JSONObject tableJSONRecord, String layoutMode, String pageSubMode,
                                             String rowId, JSONArray phoneArray, JSONArray emailArray, JSONArray referenceAttributeArray) throws JSONException {
        // For table layouts each row has its own copy of the field, so the view is looked up by
        // "rowId_attributeId" instead of the attribute's single view. Advanced search always uses
        // the attribute's own view.
        View mattributeView;
        if("table".equals(layoutMode) && rowId != null && !"".equals(rowId) && !"AdvancedSearch".equals(pageMode)){
            mattributeView = LayoutGeneration.attributeToView.get(rowId+"_"+attribute.getAttributeId());
        }else{
            mattributeView = attribute.getAttributeView();
        }

        // An attribute with no view has nothing to collect, so it counts as passing, not as a
        // validation failure.
        if (mattributeView == null) {
            return true;
        }
        // A formula input field with a calculation object has its dependent fields rewritten as
        // words from the source value further down.
        boolean isFormulaAttribute = attribute.getAttributeData().optBoolean("isFormulaAttribute");
        JSONObject calculationObject = attribute.getSelectedAttribute();

        attribute.getTextCase();
        String attributeTag = null;
        String attributeId = null;
        String tagType = null;
        View attributeInclude = null;

        // Only the first right-side entry gives the tag name, id and type; attributes without one
        // skip the container lookup and the formula and range steps.
        List<Attribute.Right> rightDataList = attribute.getRightData();
        if (rightDataList != null && rightDataList.size() > 0) {
            Attribute.Right right = rightDataList.get(0);
            attributeTag = right.getTagName();
            attributeId = right.getTagId();
            tagType = right.getTagType();

            // Row containers are tagged "<tag>~container~<rowId>" and others "<tag>~container".
            // The container's visibility decides whether mandatory checks apply.
            if(rowId != null && !"".equals(rowId)){
                attributeInclude = pageContainer.findViewWithTag(attributeTag + "~container~" + rowId);
            }else{
                attributeInclude = pageContainer.findViewWithTag(attributeTag + "~container");
            }
            // A formula-driven input: its source attribute's value is converted to words into
            // every field listed for that source.
            boolean isDowntimeEstimate = "input".equals(right.getTagType()) && isFormulaAttribute &&
                    (calculationObject != null && calculationObject.length() != 0);

            if(isDowntimeEstimate && !"AdvancedSearch".equals(pageMode) && layoutGeneration != null) {
                String modifiedLabelAttrID;
                List<String> dependentAttrIds;
                String modifiedLabelDependentAttrTag, isTableAttribute;
                String dependentId = calculationObject.optString("attributeId");//get dependent attr id.
                dependentAttrIds = layoutGeneration.tagNametoWordsList.get(dependentId);//get dependent attr tag names from this calculation.
                Attribute dependentAttribute = layoutGeneration.attrIdToAttribute.get(dependentId);//get attribute configuration of dependent attribute.

                // Without the source attribute's configuration no word conversion happens, and
                // collection continues normally.
                if(dependentAttribute != null) {
                    modifiedLabelAttrID = dependentAttribute.getRightData().get(0).getTagName();//get tag name of the dependent attribute
                    isTableAttribute = dependentAttribute.getIsTableAttribute();
                    modifiedLabelDependentAttrTag =  (calculationObject!= null && calculationObject.length() != 0) ?
                            calculationObject.optString("attributeTag") : null;


                    LinearLayout modifiedLabelAttrContainer;
                    if ("true".equals(isTableAttribute)) {
                        // This tag has no "~" before rowId, unlike the row container tag built
                        // above.
                        modifiedLabelAttrContainer = (LinearLayout) pageContainer.findViewWithTag(modifiedLabelAttrID + "~container" + rowId);
                    } else {
                        modifiedLabelAttrContainer = (LinearLayout) pageContainer.findViewWithTag(modifiedLabelAttrID + "~container");
                    }

                    // If the source container is not on the page, the conversion gets an empty
                    // value and an empty currency.
                    String modifiedLabelCurrencyValue = "", modifiedLabelValue = "";
                    if (modifiedLabelAttrContainer != null) {
                        EditText modifiedLabelValueField = modifiedLabelAttrContainer.findViewById(R.id.et_value);
                        modifiedLabelValue = modifiedLabelValueField.getText().toString();//read modifiedLabel value
                        TextView tvCurrencyValue = modifiedLabelAttrContainer.findViewById(R.id.tv_currency);//read modifiedLabel currency value.
                        Spinner spinner = modifiedLabelAttrContainer.findViewById(R.id.sp_currency);
                        // A visible fixed currency label wins over a visible currency spinner; if
                        // neither is visible, the currency is empty.
                        if (tvCurrencyValue != null && tvCurrencyValue.getVisibility() == View.VISIBLE) {
                            modifiedLabelCurrencyValue = tvCurrencyValue.getText().toString().trim(); //Set currency value
                        } else if (spinner != null && spinner.getVisibility() == View.VISIBLE) {
                            modifiedLabelCurrencyValue = (String) spinner.getSelectedItem();
                        } else {
                            modifiedLabelCurrencyValue = "";
                        }
                    }

                    for (int dAmount = 0; dAmount < dependentAttrIds.size(); dAmount++) {
                        String currentTagName = dependentAttrIds.get(dAmount);
                        LinearLayout currentAttrContainer;
                        if ("true".equals(isTableAttribute)) {
                            currentAttrContainer = (LinearLayout) pageContainer.findViewWithTag(currentTagName + "~container" + rowId);
                        } else {
                            currentAttrContainer = (LinearLayout) pageContainer.findViewWithTag(currentTagName + "~container");
                        }
                        if (currentAttrContainer != null) {
                            EditText currentValue = currentAttrContainer.findViewById(R.id.et_value);

                            // A plain number source has no currency of its own, so the signed-in
                            // user's currency code is used for the words.
                            if (modifiedLabelDependentAttrTag.equals("number")) {
                                modifiedLabelCurrencyValue = DefaultConstants.getDefaultConstantsInstance().getUserData().getCurrencyCode();
                            }
                            String wordValue = layoutGeneration.convertToWord(modifiedLabelValue, currentTagName, modifiedLabelDependentAttrTag, modifiedLabelCurrencyValue);
                            if (currentValue != null) {
                                // The word field is made multi-line and read-only because its text
                                // is derived, not typed.
                                currentValue.setSingleLine(false);
                                currentValue.setEnabled(false);
                                currentValue.setText(wordValue);

                            }

                        }
                    }
                }
            }

            // A max range of 0 means no limit. For example, with a max of 100 an entry of 150 is
            // cleared, an alert shows "100.0", and collection stops with false. Parse errors are
            // logged and the field is not range-checked.
            if ("number".equals(right.getTagType()) && !"AdvancedSearch".equals(pageMode)) {
                try {
                    EditText currentEditText = mattributeView.findViewById(R.id.et_value);
                    double maxRange = attribute.getMaxRange();
                    double textValue = AppUtil.parseDouble(currentEditText.getText().toString());
                    if (maxRange != 0 && textValue > maxRange) {
                        currentEditText.setText("");
                        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                        alertDialogUtil.alertDialogBuilder(context, "Alert", "The value entered cannot exceed the maximum range." +
                                " (Maximum range set for this field is " + maxRange + ")", 1, this, null, 0, null);
                        return false;
                    }
                } catch (Exception e) {
                    Log.d("DataRetrieval:", "onFocusChange: " + e.getMessage());
                }
            }
        }
        View currentView = mattributeView;
        // In advanced search the probability view is a from/to container, so the "from" text box
        // is read from inside it.
        if("probability".equals(attributeTag) && "AdvancedSearch".equals(pageMode))
            currentView = mattributeView.findViewById(R.id.et_value);
        // Case SLA data is kept as a DropDown in the SLA label's tag. Name and id are written only
        // when non-empty, into the row record for standard table layouts and into the main record
        // otherwise.
        if (mattributeView != null && "slaName".equals(attributeTag) &&
                (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId))) {
            TextView slaName = (TextView) mattributeView.findViewById(R.id.tv_case_sla);
            if (slaName != null && slaName.getTag() != null && slaName.getTag() instanceof DropDown) {
                String slaId = ((DropDown) slaName.getTag()).getDependentId();
                String slaNameSubject = ((DropDown) slaName.getTag()).getSubject();
                if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)) {
                    if (slaNameSubject != null && !"".equals(slaNameSubject)) {
                        tableJSONRecord.put("slaName", ((DropDown) slaName.getTag()).getSubject());
                    }
                    if (slaId != null && !"".equals(slaId)) {
                        tableJSONRecord.put("slaId", slaId);
                    }
                } else {
                    if (slaNameSubject != null && !"".equals(slaNameSubject)) {
                        recordObject.put("slaName", ((DropDown) slaName.getTag()).getSubject());
                    }
                    if (slaId != null && !"".equals(slaId)) {
                        recordObject.put("slaId", slaId);
                    }
                }
            }

        }

        // Last contacted date is collected only while editing or searching; on create the field is
        // left out of the request.
        boolean skipContactedDate = "lastContactedDate".equals(attributeTag) && !"Edit".equals(pageMode) && !"AdvancedSearch".equals(pageMode);
        if (currentView instanceof EditText && !skipContactedDate) {

            EditText currentEditText = (EditText) currentView;
            String editText = currentEditText.getText().toString().trim();
            String currentAttrTag = null;
            // Custom reference fields keep a JSONObject in their tag, so only String tags are
            // taken as the attribute tag value.
            if (!("referenceField".equals(tagType) && "Custom".equals(attribute.getType()))) {
                if (currentView.getTag() != null && currentView.getTag() instanceof String)
                    currentAttrTag = (String) currentView.getTag();
            }


            if ("customerNumber".equals(attributeTag) && attributeInclude != null && attributeInclude.getVisibility() == View.VISIBLE &&
                    "true".equals(attribute.getIsMandatory()) && !"Y".equals(customerNumberIsAutoGenerate) && "".equals(editText) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(pageMode)) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                String errorMessage = "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                // Generated document numbers are excluded here because they may legally be empty
                // when saving.
                return false;
            } else if (!"customerNumber".equals(attributeTag) && attributeInclude != null && attributeInclude.getVisibility() == View.VISIBLE && !"caseNumber".equals(attributeTag)
                    && !"expenseReportNumber".equals(attributeTag) && !"invoiceNumber".equals(attributeTag) &&
                    !"estimateNumber".equals(attributeTag) && !"workOrderNumber".equals(attributeTag) && !"inventoryTransactionNumber".equals(attributeTag)
                   && !"purchaseOrderNumber".equals(attributeTag) && !"orderNumber".equals(attributeTag)
            && !"supplierNumber".equals(attributeTag) && !"inventoryTransactionNumber".equals(attributeTag) &&
                    "true".equals(attribute.getIsMandatory()) && "".equals(editText) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(pageMode)) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                String errorMessage = "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                return false;
            }

                // upper value of a range search, only set for probability in advanced search
                String editToText = null;
                if ("faceBookURL".equals(attributeTag)) {

                    // A field holding only the prefix "facebook.com/" counts as empty, so the bare
                    // prefix is never sent as a URL.
                    if(!"".equals(editText) && !("facebook.com/".equals(editText))){
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put("faceBookURL", editText);
                        }else{
                            recordObject.put("faceBookURL", editText);
                        }
                        descriptionsBuffer.append(editText);
                        descriptionsBuffer.append(" ");

                    }
                    else {
                        if("true".equals(attribute.getIsMandatory()) && attributeInclude != null
                                && attributeInclude.getVisibility() == View.VISIBLE && ("".equals(editText) || "facebook.com/".equals(editText)) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(pageMode)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            String errorMessage = "Please enter a valid " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                            alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                            return false;
                        }
                        else if("Edit".equals(pageMode)){
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                tableJSONRecord.put("faceBookURL", "");
                            }else{
                                recordObject.put("faceBookURL", "");
                            }

                        }

                    }

                } else if ("linkedInURL".equals(attributeTag)) {

                    // The bare "linkedin.com/" prefix counts as empty, as for the other social
                    // URLs.
                    if(!"".equals(editText) && !("linkedin.com/".equals(editText))){
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put("linkedInURL", editText);
                        }else{
                            recordObject.put("linkedInURL", editText);
                        }
                        descriptionsBuffer.append(editText);
                        descriptionsBuffer.append(" ");

                    }

                    else {
                        if("true".equals(attribute.getIsMandatory()) && attributeInclude != null
                                && attributeInclude.getVisibility() == View.VISIBLE && ("".equals(editText) || "linkedin.com/".equals(editText)) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(pageMode)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            String errorMessage = "Please enter a valid " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                            alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                            return false;
                        }
                        else if("Edit".equals(pageMode)){
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                tableJSONRecord.put("linkedInURL", "");
                            }else{
                                recordObject.put("linkedInURL", "");
                            }

                        }

                    }

                } else if ("twitterURL".equals(attributeTag)) {

                    // The bare "twitter.com/" prefix counts as empty, as for the other social
                    // URLs.
                    if(!"".equals(editText) && !("twitter.com/".equals(editText))){
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put("twitterURL", editText);
                        }else{
                            recordObject.put("twitterURL", editText);
                        }
                        descriptionsBuffer.append(editText);
                        descriptionsBuffer.append(" ");

                    }

                    else {
                        if("true".equals(attribute.getIsMandatory()) && attributeInclude != null
                                && attributeInclude.getVisibility() == View.VISIBLE && ("".equals(editText) || "twitter.com/".equals(editText)) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(pageMode)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            String errorMessage = "Please enter a valid " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                            alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                            return false;
                        }
                        else if("Edit".equals(pageMode)){
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                tableJSONRecord.put("twitterURL", "");
                            }else{
                                recordObject.put("twitterURL", "");
                            }

                        }


                    }

                } else if ("probability".equals(attributeTag)) {
                    // An empty probability or a lone "." becomes "0", so the parse below gets a
                    // number.
                    if(".".equals(editText.trim()) || "".equals(editText.trim())){
                        editText = "0";
                    }
                    // The range's upper value is sent under "<tag>To", for example
                    // "probabilityTo", as typed.
                    if("AdvancedSearch".equals(pageMode)){
                        EditText currentEditToText = mattributeView.findViewById(R.id.et_to_value);
                        editToText = currentEditToText.getText().toString().trim();
                        if(".".equals(editText)){
                            editToText = "";
                        }

                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag+"To", editToText);
                        }else{
                            recordObject.put(attributeTag+"To", editToText);
                        }

                    }
                    // Any other non-numeric text makes this parse throw out of the method.
                    double value = Double.parseDouble(editText.trim());
                    // Zero and positive values are formatted by the common decimal formatter
                    // before being stored; the description gets the raw text.
                    if (value >= 0) {
                        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
                        String strNumber = appCommonUtil.decimalFormat(editText);
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag, strNumber);

                        }else{
                            recordObject.put(attributeTag, strNumber);
                        }

                        descriptionsBuffer.append(editText);
                        descriptionsBuffer.append(" ");

                    } else if (!"AdvancedSearch".equals(pageMode)) {
                            if ("true".equals(attribute.getIsMandatory()) && attributeInclude != null
                                    && attributeInclude.getVisibility() == View.VISIBLE && !"copyRow".equals(rowType)) {
                                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                                String errorMessage = "Please enter a valid " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                                alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                                return false;
                            } else {
                                if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                    tableJSONRecord.put(attributeTag, Double.parseDouble("0"));

                                }else{
                                    recordObject.put(attributeTag, Double.parseDouble("0"));
                                }
                                descriptionsBuffer.append(editText);
                                descriptionsBuffer.append(" ");
                            }

                    }
                } else {
                    if ("expenseQuantity".equals(attributeTag)) {
                        // An empty expense quantity or a lone "." is sent as "0" and is not
                        // checked further.
                        if(".".equals(editText.trim()) || "".equals(editText.trim())){
                            editText = "0";
                        }
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag, editText);
                        }else{
                            recordObject.put(attributeTag, editText);
                        }
                        descriptionsBuffer.append(editText);
                        descriptionsBuffer.append(" ");
                    } else if (("quantity".equals(attributeTag) || "supplierItemQuantity".equals(attributeTag)) && ((objectId == AppConstants.OBJECT_ORDERS)
                            || objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_MOVE_TRANSACTION ||
                            objectId == AppConstants.OBJECT_PURCHASE_ORDERS || objectId == AppConstants.OBJECT_RECEIVING)) {
                        if(!"AdvancedSearch".equals(pageMode)) {
                            if(".".equals(editText.trim()) || "".equals(editText.trim())){
                                editText = "0";
                            }
                            // The quantity view's tag holds either the attribute tag itself,
                            // meaning no limit is set, or a numeric limit as text.
                            String minAvailableQty = currentView.getTag().toString();

                            // The tag must parse as a number here. For orders it is a minimum:
                            // with a minimum of 5, an entry of 3 resets the field to "5.0" and
                            // stops. For receiving it is the available amount, and a larger entry
                            // stops.
                            if (!attributeTag.equals(minAvailableQty) && !"AdvancedSearch".equals(pageMode) && !"copyRow".equals(rowType) && (objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_RECEIVING)) {
                                double minValue = Double.parseDouble(minAvailableQty);
                                double enteredValue = Double.parseDouble(editText);
                                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                                if (objectId == AppConstants.OBJECT_ORDERS) {
                                    if (enteredValue < minValue) {
                                        currentEditText.setText(String.valueOf(minValue));
                                        alertDialogUtil.alertDialogBuilder(context, "Quantity should not be less than minimum order quantity.", 1, null, null, 0, null);
                                        return false;
                                    }

                                } else if (objectId == AppConstants.OBJECT_RECEIVING) {
                                    if (enteredValue > minValue) {
                                        alertDialogUtil.alertDialogBuilder(context, "Received quantity should be less than available order quantity.", 1, null, null, 0, null);
                                        return false;
                                    }
                                }

                            }

                            // Zero quantities are rejected for visible fields. Empty input has
                            // already become "0", so it is rejected too.
                            if (Double.parseDouble(editText) == 0 && attributeInclude != null && attributeInclude.getVisibility() == View.VISIBLE && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(pageMode)) {
                                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                                String errorMessage = "Please enter quantity greater than zero.";
                                alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                                return false;
                            }

                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                tableJSONRecord.put(attributeTag, editText);
                            }else{
                                recordObject.put(attributeTag, editText);
                            }

                        }
                        else{
                            // In search an empty quantity is put as null, which removes the key,
                            // so no quantity filter is sent.
                            if(".".equals(editText.trim()) || "".equals(editText.trim())){
                                editText = null;
                            }
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                tableJSONRecord.put(attributeTag, editText);
                            }else{
                                recordObject.put(attributeTag, editText);
                            }

                        }
                    } else if ("uom".equals(attributeTag) && objectId == AppConstants.OBJECT_ORDERS) {
                        // The unit view's tag is the unit id, or the attribute tag when none is
                        // chosen; in that case nothing is written. The id is added only for table
                        // rows.
                        String uomId = currentView.getTag().toString();
                        if (!attributeTag.equals(uomId)) {
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                tableJSONRecord.put(attributeTag, editText);
                                tableJSONRecord.put("uomId", uomId);
                            } else{
                                recordObject.put(attributeTag, editText);
                            }

                        }
                    } else if ("salesRepName".equals(attributeTag) && objectId == AppConstants.OBJECT_INVOICE) {
                        String salesRepObjectId = "";
                        String salesRepId = "";

                        // The tag has the form "first||second"; for example, "12||34" puts "12"
                        // under salesRepId and "34" under salesRepObjectId.
                        if (currentAttrTag != null && !"".equals(currentAttrTag)
                                && currentAttrTag.contains("||")) {
                            salesRepObjectId = currentAttrTag.split("\\|\\|")[0];
                            salesRepId = currentAttrTag.split("\\|\\|")[1];

                        }
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag, editText);
                            if (salesRepObjectId != null && !"".equals(salesRepObjectId)) {
                                tableJSONRecord.put("salesRepId", salesRepObjectId);
                            }

                            if (salesRepId != null && !"".equals(salesRepId)) {
                                tableJSONRecord.put("salesRepObjectId", salesRepId);
                            }
                        }else{
                            recordObject.put(attributeTag, editText);

                            if (salesRepObjectId != null && !"".equals(salesRepObjectId)) {
                                recordObject.put("salesRepId", salesRepObjectId);
                            }

                            if (salesRepId != null && !"".equals(salesRepId)) {
                                recordObject.put("salesRepObjectId", salesRepId);
                            }

                        }


                    } else if (("approverObjectRefName".equals(attributeTag) && objectId == AppConstants.OBJECT_WORKODERS) || (("approverName".equals(attributeTag) && objectId == AppConstants.OBJECT_TIMESHEETS))) {
                        String approverIdObjectId = "";
                        String approverId = "";

                        // The approver tag splits the same way: the first part goes to
                        // approverObjectRefId and the second to approverObjectId.
                        if (currentAttrTag != null && !"".equals(currentAttrTag)
                                && currentAttrTag.contains("||")) {
                            approverIdObjectId = currentAttrTag.split("\\|\\|")[0];
                            approverId = currentAttrTag.split("\\|\\|")[1];

                        }
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag, editText);
                            if (approverIdObjectId != null && !"".equals(approverIdObjectId)) {
                                tableJSONRecord.put("approverObjectRefId", approverIdObjectId);
                            }

                            if (approverId != null && !"".equals(approverId)) {
                                tableJSONRecord.put("approverObjectId", approverId);
                            }
                        }else{
                            // Outside tables an empty approver is left out entirely. The name is
                            // written under the attribute's own tag and under "approverName".
                            if (editText != null && !"".equals(editText)) {
                                recordObject.put(attributeTag, editText);
                                recordObject.put("approverName", editText);

                                if (approverIdObjectId != null && !"".equals(approverIdObjectId)) {
                                    recordObject.put("approverObjectRefId", approverIdObjectId);
                                }

                                if (approverId != null && !"".equals(approverId) ) {
                                    recordObject.put("approverObjectId", approverId);
                                }

                            }

                        }


                    }else if(("employeeName".equals(attributeTag) && objectId == AppConstants.OBJECT_TIMESHEETS)){
                        String employeeIdObjectId = "";
                        String employeeId = "";

                        // The employee tag splits the same way: the first part goes to employeeId
                        // and the second to employeeObjectId.
                        if (currentAttrTag != null && !"".equals(currentAttrTag)
                                && currentAttrTag.contains("||")) {
                            employeeIdObjectId = currentAttrTag.split("\\|\\|")[0];
                            employeeId = currentAttrTag.split("\\|\\|")[1];

                        }
                        if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag, editText);
                            if (employeeIdObjectId != null && !"".equals(employeeIdObjectId)) {
                                tableJSONRecord.put("employeeId", employeeIdObjectId);
                            }

                            if (employeeId != null && !"".equals(employeeId)) {
                                tableJSONRecord.put("employeeObjectId", employeeId);
                            }
                        }else{
                            if (editText != null && !"".equals(editText)) {
                                recordObject.put(attributeTag, editText);
                                recordObject.put("employeeName", editText);

                                if (employeeIdObjectId != null && !"".equals(employeeIdObjectId)) {
                                    recordObject.put("employeeId", employeeIdObjectId);
                                }

                                if (employeeId != null && !"".equals(employeeId) ) {
                                    recordObject.put("employeeObjectId", employeeId);
                                }

                            }

                        }


                    }else if("itemName".equals(attributeTag) && currentAttrTag != null){
                        // Item names always go to the row record, whatever the layout mode.
                        tableJSONRecord.put(attributeTag, editText);
                        if(objectId == AppConstants.OBJECT_ESTIMATES) {
                            // When editing, an estimate line's tag holds the line id unless it
                            // still equals the tag name, which means a new line.
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode) && !currentAttrTag.contains(attributeTag) && "Edit".equals(pageMode)){
                                tableJSONRecord.put("id", currentAttrTag);
                            }
                        } else if(objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_INVOICE){
                            if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode) && !currentAttrTag.contains(attributeTag) && "Edit".equals(pageMode)) {
                                String id = "";
                                String serviceTaskId = "";
                                String serviceTaskName = "";
                                // Work order and invoice lines use
                                // "id||serviceTaskId||serviceTaskName". Each part is written only
                                // when non-empty.
                                if (currentAttrTag != null && !"".equals(currentAttrTag)
                                        && currentAttrTag.contains("||")) {
                                    id = currentAttrTag.split("\\|\\|")[0];
                                    serviceTaskId = currentAttrTag.split("\\|\\|")[1];
                                    serviceTaskName = currentAttrTag.split("\\|\\|")[2];
                                }
                                if(id != null && !"".equals(id))
                                    tableJSONRecord.put("id",id );
                                if(serviceTaskId != null && !"".equals(serviceTaskId))
                                    tableJSONRecord.put("serviceTaskId",serviceTaskId );
                                if(serviceTaskName != null && !"".equals(serviceTaskName))
                                    tableJSONRecord.put("serviceTaskName",serviceTaskName );
                            }
                        }
                    } else if ("serviceNote".equals(attributeTag) || "itemNote".equals(attributeTag)) {
                        // Notes are written only for non-empty text in standard table rows, under
                        // the attribute tag and under "notes".
                        if(!"".equals(editText) && !"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                            tableJSONRecord.put(attributeTag, editText);
                            tableJSONRecord.put("notes", editText);
                        }
                    } else if ("phoneNumbers".equals(attributeTag)) {
                        // Each non-empty phone field adds one entry keyed by its attribute id;
                        // empty fields add nothing.
                        if (!"".equals(editText)) {
                            JSONObject phoneNumberObject = new JSONObject();
                            phoneNumberObject.put("id", attributeId);
                            phoneNumberObject.put("phoneNumber", editText);
                            phoneArray.put(phoneNumberObject);
                        }
                    } else if ("emailAddresses".equals(attributeTag)) {
                        // Each non-empty email field adds one entry keyed by its attribute id;
                        // empty fields add nothing.
                        if (!"".equals(editText)) {
                            JSONObject emailNumberObject = new JSONObject();
                            emailNumberObject.put("id", attributeId);
                            emailNumberObject.put("emailAddress", editText);
                            emailArray.put(emailNumberObject);
                        }
                    } else if ("lastContactedDate".equals(attributeTag)) {
                        String dateValue = editText;
                        // "Not Contacted" is display text. Opportunities send it back when there
                        // is no date; other objects send "".
                        if("Not Contacted".equals(dateValue)){
                            dateValue = "";
                        }
                        recordObject.put(attributeTag,objectId == AppConstants.OBJECT_OPPORTUNITIES && "".equals(dateValue) ?
                                "Not Contacted":dateValue);
                    } else if ("salesCycleName".equals(attributeTag)) {
                        String dateValue = editText;
                        // The name and id are written only for a visible field with text and an
                        // empty-or-not check on the tag: "".endsWith(tag) is true only when the
                        // tag is "". In all other cases salesCycleId is put as null, which removes
                        // the key.
                        if(attributeInclude.getVisibility() == View.VISIBLE && !"".equals(dateValue) && !"".endsWith(currentAttrTag)) {
                            recordObject.put(attributeTag, editText);
                            recordObject.put("salesCycleId", currentAttrTag);
                        }
                        else{
                            recordObject.put("salesCycleId", null);
                        }

                    } else if("itemProjectName".equals(attributeTag) && "table".equals(layoutMode)){
                        tableJSONRecord.put(attributeTag, editText);
                        // The view's tag holds the project id, or the milestone's reference id
                        // below, and is sent as stored.
                        tableJSONRecord.put("projectId", mattributeView.getTag());
                    } else if("milestoneName".equals(attributeTag) && "table".equals(layoutMode)){
                        tableJSONRecord.put(attributeTag, editText);
                        tableJSONRecord.put("objectRefId", mattributeView.getTag());
                    } else {
                        if (!"".equals(editText)) {
                            if ("Custom".equals(attribute.getType())) {
                                // A lone "." in a custom number field is sent as "0.00".
                                if(attributeTag != null && attributeTag.contains("number") && ".".equals(editText)){
                                    editText = "0.00";
                                }
                                JSONObject customObject = getCustomAttributeObject(attributeId, attributeTag, null, editText,
                                        tagType, isAttachmentMandatory, null, null, null);
                                // Reference fields add their linked values, including phone, email
                                // and reference attributes, from the JSONObject kept in the view's
                                // tag.
                                if ("referenceField".equals(tagType) && !"AdvancedSearch".equals(pageMode)) {
                                    getReferenceFieldValue(customObject, (JSONObject) currentView.getTag(), editText, attributeTag,
                                            phoneArray, emailArray, attribute, attributeId, referenceAttributeArray);

                                }

                                // Custom values go to the row's custom array in any table layout,
                                // not only in standard sub-mode, and to the record's array
                                // otherwise.
                                if ("".equals(layoutMode) || !"table".equals(layoutMode)) {
                                    attributeArray.put(customObject);
                                } else {
                                    tableArray.put(customObject);
                                }

                            } else {
                                // For expense reports the employee id comes from the signed-in
                                // user, not from the field.
                                if(("label".equals(tagType) && "employeeName".equals(attributeTag) && (objectId == AppConstants.OBJECT_EXPENSE_REPORT)) ){
                                    DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

                                    if(!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)) {
                                        tableJSONRecord.put(attributeTag, editText);
                                        tableJSONRecord.put("employeeId", defaultConstants.getUserData().getEmployeeId());
                                    } else{
                                        recordObject.put(attributeTag, editText);
                                        recordObject.put("employeeId", defaultConstants.getUserData().getEmployeeId());
                                    }

                                } else if("label".equals(tagType) && "departmentName".equals(attributeTag) && (objectId == AppConstants.OBJECT_EXPENSE_REPORT)){
                                    if(!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode) && currentAttrTag != null) {
                                        tableJSONRecord.put(attributeTag, editText);
                                        tableJSONRecord.put("departmentId", currentAttrTag);
                                    }
                                    else{
                                        recordObject.put(attributeTag, editText);
                                        recordObject.put("departmentId", currentAttrTag);
                                    }
                                }
                                // This generic write also runs after the employee and department
                                // branches, writing the same text under the same key again.
                                if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                    tableJSONRecord.put(attributeTag, editText);
                                }else{
                                    recordObject.put(attributeTag, editText);
                                }
                            }

                        } else {
                            // An empty mandatory visible field alerts, except in search, for
                            // copied rows and for generated document numbers.
                            if ("true".equals(attribute.getIsMandatory()) && attributeInclude != null
                                    && attributeInclude.getVisibility() == View.VISIBLE && !"AdvancedSearch".equals(pageMode) && !"customerNumber".equals(attributeTag)
                                    && !"caseNumber".equals(attributeTag) && !"expenseReportNumber".equals(attributeTag) &&
                                    !"invoiceNumber".equals(attributeTag) && !"estimateNumber".equals(attributeTag) &&
                                    !"workOrderNumber".equals(attributeTag) && !"purchaseOrderNumber".equals(attributeTag) &&
                                    !"inventoryTransactionNumber".equals(attributeTag)
                                   && !"orderNumber".equals(attributeTag) &&
                                    !"supplierNumber".equals(attributeTag)
                                    && !"inventoryTransactionNumber".equals(attributeTag)
                                    && !"copyRow".equals(rowType)) {
                                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                                String errorMessage = "Please enter a valid " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".";
                                alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                                return false;
                            } else if ("Edit".equals(pageMode)) {
                                if ("Custom".equals(attribute.getType())) {
                                    JSONObject customObject = new JSONObject();
                                    customObject.put("id", attributeId);
                                    customObject.put("customAttributeId", attributeId);
                                    customObject.put("customAttributeName", attributeId);
                                    customObject.put("customAttributeValue", editText);
                                    customObject.put("customAttributeType", tagType);

                                    if ("referenceField".equals(tagType)) {
                                        JSONObject associateObject = attribute.getAssociateObject();
                                        // Radio-style reference fields are identified by the
                                        // attribute's own id and tag, not by the right-side tag
                                        // id.
                                        if (associateObject != null && "radio".equals(associateObject.optString("referenceAttributeTag"))) {
                                            customObject.put("id", attribute.getAttributeId());
                                            customObject.put("customAttributeId", attribute.getAttributeId());
                                            customObject.put("customAttributeName", attributeTag);
                                        }
                                    }

                                    if ("".equals(layoutMode) || !"table".equals(layoutMode)) {
                                        attributeArray.put(customObject);
                                    } else {
                                        tableArray.put(customObject);
                                    }

                                } else {
                                    // An emptied standard number field is sent as "0" rather than
                                    // "".
                                    if ("number".equals(tagType))
                                        editText = "".equals(editText) ? "0" : editText;
                                    if (!"".equals(layoutMode) && "table".equals(layoutMode) && "Standard".equals(pageSubMode)){
                                        tableJSONRecord.put(attributeTag, editText);
                                    }else{
                                        recordObject.put(attributeTag, editText);
                                    }

                                }
                            } else if ("counter".equals(tagType)) {
                                JSONObject customObject = new JSONObject();
                                customObject.put("id", attributeId);
                                customObject.put("customAttributeId", attributeId);
                                customObject.put("customAttributeName", attributeTag);
                                customObject.put("customAttributeValue", editText);
                                customObject.put("customAttributeType", tagType);
                                customObject.put("customAttributeTagName", attributeTag);
                                if ("".equals(layoutMode) || !"table".equals(layoutMode)) {
                                    attributeArray.put(customObject);
                                } else {
                                    tableArray.put(customObject);
                                }
                            }
                        }
                    }
                }

            // The search alert fires only when both the "from" and "to" checks report a missing
            // value. For fields other than probability the "to" text is null.
            boolean isMandatoryFrom = isMandatoryAdvancedSearch(attribute.getSearchObject(), pageMode, currentEditText.getText().toString());
            boolean isMandatoryTo = isMandatoryAdvancedSearch(attribute.getSearchObject(), pageMode, editToText);
            if (isMandatoryFrom && isMandatoryTo && attributeInclude != null && attributeInclude.getVisibility() == View.VISIBLE) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                String errorMessage = "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + " to search.";
                alertDialogUtil.alertDialogBuilder(context, "Alert", errorMessage, 1, this, "MandatoryCheck", 0, currentView);
                return false;
            }
        }
  // True means this attribute passed and collection can continue with the next one.
  return true;
    }


    /**
     * The method used to get date field type values and its label values to
     * update.
     *
     * @param attribute   The attribute contains attribute id, attribute type, values,
     *                    tag name.
     * @param isUpdate    boolean value.
     * @param tableValues values for column.
     * @return true or false.
     * @throws JSONException .
     */
    private boolean retriveSectionDateField(Attribute attribute,
                                            Context context, JSONObject data, JSONArray values,
                                            StringBuilder newValue, String customLayout, boolean isUpdate,
                                            JSONArray tableValues, JSONObject tableData, String layoutType,
                                            String fieldsType, String textBoxCount, long OBJECT_TYPE_ID) throws JSONException {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        View valueView;
        View dateField;
        String tagName = null, tagType = null, attributeId = null;
        View layout;
        // In table rows outside advanced search, each row's view is kept in attributeToView under
        // "<textBoxCount>_<attributeId>", for example "2_abc". Otherwise, the attribute holds its
        // own single view.
        if ("table".equals(layoutType) && textBoxCount != null && !"".equals(textBoxCount) && !"AdvancedSearch".equals(customLayout)) {
            dateField = LayoutGeneration.attributeToView.get(textBoxCount + "_" + attribute.getAttributeId());
        } else {
            dateField = attribute.getAttributeView();
        }
        // A field with no view is treated as valid and adds nothing.
        if (dateField == null) {
            return true;
        }

        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        List<Attribute.Right> values1 = attribute.getRightData();
        if (values1 != null && values1.size() > 0) {
            Attribute.Right td = values1.get(0);
            tagName = td.getTagName();
            attributeId = td.getTagId();
            tagType = td.getTagType();
            if (textBoxCount != null && !"".equals(textBoxCount)) {
                // Container tags follow "<tagName>~container" or "<tagName>~container~<row>".
                // Mandatory alerts fire only when that container is found and visible, so hidden
                // fields are never required.
                layout = pageContainer.findViewWithTag(tagName + "~" + "container" + "~" + textBoxCount);
            } else {
                layout = pageContainer.findViewWithTag(tagName + "~" + "container");
            }
        } else {
            layout = null;
        }

        // In advanced search the field is a wrapper with separate from and to text views.
        // Elsewhere the field view is the text view itself.
        if ("AdvancedSearch".equals(customLayout)) {
            valueView = dateField.findViewById(R.id.tv_value);
        } else {
            valueView = dateField;
        }

        if ("recurringChargeStartDate".equals(tagName)) {
            // This check relies on recurringChargePeriod already being in data, so the period
            // field must be read before this one. The same read-order rule applies to the
            // recurringChargeStartDate, reportedDate, orderDate, startDate and estimateDate
            // lookups below.
            String recurringPayment = data.optString("recurringChargePeriod");
            if (recurringPayment != null && !"".equals(recurringPayment) && "".equals(((TextView) valueView).getText().toString().trim()) &&
                    !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                new AlertDialogUtil().alertDialogBuilder(context, "Warning", "Please enter recurring payment start date.",
                        1, null, null, 0, null);
                return false;
            }
        }

        // In advanced search an empty date still goes through this branch, so from and to keys are
        // written even when blank and the mandatory search check can run.
        if (valueView instanceof TextView && (!"".equals((((TextView) valueView).getText().toString().trim())) || "AdvancedSearch".equals(customLayout))) {
            TextView dateText = (TextView) valueView;
            String toDate = null;
            if ("AdvancedSearch".equals(customLayout)) {
                TextView toText = dateField.findViewById(R.id.tv_to_value);
                toDate = toText.getText().toString().trim();
            }

            if ("Custom".equals(attribute.getType())) {
                JSONObject value = getCustomAttributeObject(attributeId, tagName, null, dateText.getText().toString().trim(), tagType, isUpdate, null, toDate, null);
                if (!"".equals(layoutType) && "table".equals(layoutType)) {
                    tableValues.put(value);
                } else {
                    values.put(value);
                }
            } else {
                String date = dateText.getText().toString().trim();
                if ("AdvancedSearch".equals(customLayout)) {
                    // Standard table fields go to tableData. Everything else, including custom
                    // table columns, is kept in data.
                    if (!"".equals(layoutType) && "table".equals(layoutType) && "Standard".equals(fieldsType))
                        tableData.put(tagName + "To", toDate);
                    else
                        data.put((tagName + "To"), toDate);
                }
                if ("recurringChargeEndDate".equals(tagName) && !"AdvancedSearch".equals(customLayout)) {
                    String recurringChargeStartDate = data.optString("recurringChargeStartDate");
                    boolean isValidDate = true;
                    if (recurringChargeStartDate != null && !"".equals(recurringChargeStartDate)) {
                        // isEndDateValidation receives the start value first and the end value
                        // second. The last argument picks a comparison mode, and this method
                        // passes "invoiceDataRetrieval", "followUp" or "timeSheet".
                        isValidDate = appCommonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), recurringChargeStartDate, date, "invoiceDataRetrieval");
                    }
                    if (!isValidDate && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                        new AlertDialogUtil().alertDialogBuilder(context, "Warning", "Recurring payment end date should be greater than start date.",
                                1, null, null, 0, null);
                        return false;
                    }
                }
                if (("serviceDate".equals(tagName) || "responseDate".equals(tagName)) && !"AdvancedSearch".equals(customLayout)) {
                    String reportedDate = data.optString("reportedDate");
                    boolean isValidDate = true;
                    // An empty reported date, or an empty own date, skips validation.
                    if (reportedDate != null && !"".equals(reportedDate) && date != null && !"".equals(date)) {
                        isValidDate = appCommonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), reportedDate, date, "followUp");
                    }
                    if (!isValidDate && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                         new AlertDialogUtil().alertDialogBuilder(context, "Warning", attribute.getModifiedLabel()
                                        + " should not be less than reported date.", 1, null,
                                null, 0, null);
                        return false;
                    }
                }

                if ("needByDate".equals(tagName)) {
                    if (OBJECT_TYPE_ID == AppConstants.OBJECT_ORDERS && !"AdvancedSearch".equals(customLayout)) {
                        String orderedDate = data.optString("orderDate");
                        boolean isValidDate = true;
                        if (orderedDate != null && !"".equals(orderedDate) && !"".equals(date)) {
                            isValidDate = appCommonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), orderedDate, date, "followUp");
                        }
                        if (!isValidDate && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                             new AlertDialogUtil().alertDialogBuilder(context, "Warning"
                                            , "Need by date should be greater than ordered date.", 1, null,
                                    null, 0, null);
                            return false;
                        }
                    }
                }
                if ("endDate".equals(tagName)) {
                    if (OBJECT_TYPE_ID == AppConstants.OBJECT_PROJECTS && !"AdvancedSearch".equals(customLayout)) {
                        String startDate = data.optString("startDate");
                        boolean isValidDate = true;
                        if (startDate != null && !"".equals(startDate) && !"".equals(date)) {
                            isValidDate = appCommonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), startDate, date, "followUp");
                        }
                        if (!isValidDate && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                             new AlertDialogUtil().alertDialogBuilder(context, "Warning"
                                            , "End date should be greater than or equal to start date.", 1, null,
                                    null, 0, null);
                            return false;
                        }
                    }
                }
                // Here the entered date is the start value and today is the end value, so a future
                // date fails. For the check expiry date, "timeSheet" mode is used instead.
                if (("expenseDate".equals(tagName) || "dateOfIssue".equals(tagName) || "checkExpiryDate".equals(tagName)) && !"AdvancedSearch".equals(customLayout)) {
                    String currentDate = appCommonUtil.getCurrentDate();
                    boolean isValidDate = true;
                    String dateString;
                    if (!"".equals(date)) {
                        if ("checkExpiryDate".equals(tagName)) {
                            dateString = "timeSheet";
                        } else {
                            dateString = "followUp";
                        }
                        isValidDate = appCommonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), date, currentDate, dateString);
                    }
                    if (!isValidDate && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                        String msg = "Expense date cannot be greater than current date.";
                        if ("dateOfIssue".equals(tagName)){
                            msg = "Invalid check issue date.";
                        }else if("checkExpiryDate".equals(tagName)){
                            msg="Check expired.";
                        }
                        new AlertDialogUtil().alertDialogBuilder(context, "Warning", msg,
                                1, null, null, 0, null);
                        return false;
                    }
                }


                if (("expirationDate".equals(tagName)) && !"AdvancedSearch".equals(customLayout)) {
                    String estimateDate = data.optString("estimateDate");
                    boolean isValidDate = true;
                    if (estimateDate != null && !"".equals(estimateDate)) {
                        isValidDate = appCommonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), estimateDate, date, "followUp");
                    }
                    if (!isValidDate && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                        // This uses the app's configured singular name for estimates, falling back
                        // to "Estimate".
                        String singularEstimates = AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_ESTIMATES)) != null ?
                                AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_ESTIMATES)) : "Estimate";
                         new AlertDialogUtil().alertDialogBuilder(context, "Warning"
                                        , singularEstimates + " expiry date should be after estimate date.", 1, null,
                                null, 0, null);
                        return false;
                    }
                }
                // For table fields
                if (!"".equals(layoutType) && "table".equals(layoutType) && "Standard".equals(fieldsType))
                    tableData.put(tagName, date);
                else if ("AdvancedSearch".equals(customLayout) && OBJECT_TYPE_ID == AppConstants.OBJECT_ESTIMATES) {
                    data.put((tagName + "From"), date);
                } else {
                    data.put(tagName, date);
                }
                // Each date is followed by a space, so newValue accumulates as "d1 d2 ".
                newValue.append(dateText.getText().toString().trim());
                newValue.append(" ");
                if ("followUpDate".equals(tagName)) {
                    // The follow-up date view carries its completed flag in its tag. The flag is
                    // copied only when the tag is set.
                    if (dateText.getTag() != null) {
                        if (!"".equals(layoutType) && "table".equals(layoutType) && "Standard".equals(fieldsType))
                            tableData.put("isFollowupCompleted", dateText.getTag());
                        else
                            data.put("isFollowupCompleted", dateText.getTag());
                    }
                }
            }

            // In advanced search, a mandatory search field is rejected only when both the from and
            // to bounds fail the check, and only if its container is visible.
            if (isMandatoryAdvancedSearch(attribute.getSearchObject(), customLayout, dateText.getText().toString()) &&
                    isMandatoryAdvancedSearch(attribute.getSearchObject(), customLayout, toDate)) {
                if (layout != null && layout.getVisibility() == View.VISIBLE) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + " to search.", 1,
                            this, "MandatoryCheck", 0, dateText);
                    return false;
                }
            }
        } else {

            // Rows being copied and search screens skip every mandatory and ordering alert in this
            // class. Returning false stops the caller once an alert has been shown.
            if ("true".equals(attribute.getIsMandatory()) && layout != null && layout.getVisibility() == View.VISIBLE && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please select " +
                                attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".", 1, this, "MandatoryCheck",
                        0, valueView);

                return false;
            }
        }
        return true;
    }


    /**
     * The method used to get multiselect field type values and its label values
     * to update.
     *
     * @param attribute The attribute contains attribute id, attribute type, values,
     *                  tag name.
     * @param isUpdate  boolean value.
     * @return true or false.
     * @throws JSONException .
     */
    private boolean retriveSectionMultiSelectField(Attribute attribute,
                                                   Context context, String customLayout, String layoutType,
                                                   String textBoxCount, JSONArray values, JSONArray tableValues, boolean isUpdate) throws JSONException {
        LinearLayout linearLayout;
        View multiSelectLayout;
        String tagName = null, tagType = null, attributeId = null;
        View layout;

        if ("table".equals(layoutType) && textBoxCount != null && !"".equals(textBoxCount) && !"AdvancedSearch".equals(customLayout)) {
            multiSelectLayout = LayoutGeneration.attributeToView.get(textBoxCount + "_" + attribute.getAttributeId());
        } else {
            multiSelectLayout = attribute.getAttributeView();
        }
        if (multiSelectLayout == null) {
            return true;
        }
        List<Attribute.Right> values1 = attribute.getRightData();
        if (values1 != null && values1.size() > 0) {
            Attribute.Right td = values1.get(0);
            tagName = td.getTagName();
            tagType = td.getTagType();
            attributeId = attribute.getAttributeId();
            if (textBoxCount != null && !"".equals(textBoxCount)) {
                layout = pageContainer.findViewWithTag(tagName + "~" + "container" + "~" + textBoxCount);
            } else {
                layout = pageContainer.findViewWithTag(tagName + "~" + "container");
            }
        } else {
            layout = null;
        }

        if (multiSelectLayout instanceof LinearLayout) {

            linearLayout = (LinearLayout) multiSelectLayout;
            TextView multiValue = linearLayout
                    .findViewById(R.id.tv_multi_value);
            JSONArray valueArray = new JSONArray();
            if (multiValue != null) {
                // The multi-value text view holds the option list in its tag. Only checked options
                // are sent, as attributeId and attributeValue pairs.
                @SuppressWarnings("unchecked")
                List<DropDown> list = (List<DropDown>) multiValue.getTag();

                if (list != null && list.size() > 0) {

                    for (int i = 0; i < list.size(); i++) {
                        DropDown dropDown = list.get(i);
                        if (dropDown.isChecked()) {
                            JSONObject json = new JSONObject();
                            json.put("attributeId", dropDown.getId());
                            json.put("attributeValue", dropDown.getName());
                            valueArray.put(json);
                        }
                    }

                }
                if ("Custom".equals(attribute.getType())) {
                    JSONObject value = getCustomAttributeObject(attributeId, tagName, null, "", tagType, isUpdate, valueArray, null, null);
                    // A custom multiselect sends its choices in the array and an empty string
                    // under its tag name.
                    value.put(tagName, "");
                    if (!"".equals(layoutType) && "table".equals(layoutType)) {
                        tableValues.put(value);
                    } else {
                        values.put(value);
                    }
                }

                // Mandatory is judged by the shown summary text, not by the checked list, and the
                // check also applies in advanced search.
                if ("true".equals(attribute.getIsMandatory()) && layout != null && layout.getVisibility() == View.VISIBLE && "".equals(multiValue.getText().toString()) && !"copyRow".equals(rowType)) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) +
                            ".", 1, this, "MandatoryCheck",
                            0, multiValue);
                    return false;
                }
            }

        }
        return true;
    }


    /**
     * The method used to get time field type values and its label values to
     * update.
     *
     * @param attribute The attribute contains attribute id, attribute type, values,
     *                  tag name.
     * @return true or false.
     * @throws JSONException .
     */
    private boolean retriveSectionTimeField(Attribute attribute,
                                            Context context, JSONObject data, String customLayout, String layoutType, String textBoxCount) throws JSONException {

        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        View timeLayout;
        String tagName = null;
        View layout;
        if ("table".equals(layoutType) && textBoxCount != null && !"".equals(textBoxCount) && !"AdvancedSearch".equals(customLayout)) {
            timeLayout = LayoutGeneration.attributeToView.get(textBoxCount + "_" + attribute.getAttributeId());
        } else {
            timeLayout = attribute.getAttributeView();
        }
        if (timeLayout == null) {
            return true;
        }
        List<Attribute.Right> values1 = attribute.getRightData();
        if (values1 != null && values1.size() > 0) {
            Attribute.Right td = values1.get(0);
            tagName = td.getTagName();
            if (textBoxCount != null && !"".equals(textBoxCount)) {
                layout = pageContainer.findViewWithTag(tagName + "~" + "container" + "~" + textBoxCount);
            } else {
                layout = pageContainer.findViewWithTag(tagName + "~" + "container");
            }
        } else {
            layout = null;
        }
        // This looks up the untabled start time container; unlike layout, it ignores textBoxCount.
        ViewGroup serviceStartTimeLayout = (ViewGroup) pageContainer.findViewWithTag("serviceStartTime~container");

        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        View timeView;
        if ("AdvancedSearch".equals(customLayout)) {
            timeView = timeLayout.findViewById(R.id.tv_value);
        } else {
            timeView = timeLayout;
        }
        if (timeView != null && timeView instanceof TextView) {

            TextView date = (TextView) timeView;
            String dateValue = date.getText().toString().trim();

            // An empty service start time is an error only once a service date is filled in. An
            // empty end time also needs a start time when the start field is visible.
            if ("".equals(dateValue)) {
                if ("serviceStartTime".equals(tagName)) {
                    if (!"".equals(data.optString("serviceDate")) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                        new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter service start time.", 1,
                                this, "MandatoryCheck", 0, timeView);
                        return false;
                    }
                } else if ("serviceEndTime".equals(tagName)) {
                    View serviceStartTime = pageContainer.findViewWithTag("serviceStartTime~container");
                    String serviceDate = data.optString("serviceDate");
                    String date3 = data.optString("serviceStartTime");
                    if (!"".equals(serviceDate)) {
                        // The start time is required only while its container is shown. A hidden
                        // start field lets an empty end time fall through to the next check.
                        if ("".equals(date3) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)
                                && serviceStartTimeLayout != null && serviceStartTimeLayout.getVisibility() == View.VISIBLE) {
                            new AlertDialogUtil().alertDialogBuilder(context, "Alert",
                                    "Please enter service start time and end time.",
                                    1, this, "MandatoryCheck", 0, timeView);
                            return false;
                        }
                        // Inside this block serviceDate is already non-empty, so the condition
                        // depends only on copyRow, the search layout and whether this field's
                        // container is visible. The service start time test in the OR is never
                        // decisive.
                        if ((!"".equals(serviceDate) || serviceStartTime != null && serviceStartTime.getVisibility() == View.VISIBLE && !"".equals(date3))
                                && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)
                                && layout != null && layout.getVisibility() == View.VISIBLE) {
                            new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter service end time.",
                                    1, this, "MandatoryCheck", 0, timeView);
                            return false;
                        }
                    }
                }
                if ("true".equals(attribute.getIsMandatory()) && layout != null && layout.getVisibility() == View.VISIBLE && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) +
                            ".", 1, this, "MandatoryCheck",
                            0, timeView);
                    return false;
                }
            } else {
                if ("serviceStartTime".equals(tagName) || "serviceEndTime".equals(tagName)) {
                    String serviceStartDate = data.optString("serviceDate");
                    // Any entered service time requires a service date, because the stored UTC
                    // value is built from that date plus the time.
                    if ((serviceStartDate == null || "".equals(serviceStartDate)) && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                        new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter service date.",
                                1, this, "MandatoryCheck", 0, timeView);
                        return false;
                    }
                    String dateString = serviceStartDate + " " + dateValue;

                    // The parse pattern is the user's date format plus "hh:mm a", so dateString
                    // must be the service date in that same format, a space, then a 12-hour time
                    // such as "09:30 PM". If parsing fails, the error is only logged and
                    // formatTime stays "", which is then stored as the service time.
                    SimpleDateFormat format = new SimpleDateFormat(defaultConstants.getUserData().getDateFormat() + " " + "hh:mm a");
                    SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    String meridian, hourString, hourStringArray[], minuteString, timeString, timeArray[];
                    // The time text must hold a space before the AM/PM marker. A value with no
                    // space makes timeArray[1] throw, and a value with no colon makes
                    // hourStringArray[1] throw. For example, "12:15 AM" gives meridian "0", hour
                    // "00" and minute "15".
                    timeArray = dateValue.split(" ");
                    timeString = timeArray[0];
                    if (timeArray[1].equalsIgnoreCase("AM")) {
                        meridian = "0";
                    } else {
                        meridian = "1";
                    }
                    hourStringArray = timeString.split(":");
                    // Hour 12 is sent as "00" together with a separate meridian flag, so "12:05
                    // PM" becomes hour "00", minute "05", meridian "1". Other hours pass through
                    // unchanged, with any leading zero kept.
                    if ("12".equals(hourStringArray[0])) {
                        hourString = "00";
                    } else {
                        hourString = hourStringArray[0];
                    }

                    minuteString = hourStringArray[1];

                    Date d;
                    String formatTime = "";
                    try {
                        d = format.parse(dateString);
                        // Only the output format is set to UTC. The input is parsed in the
                        // device's default zone, so the stored ISO value moves by the device's UTC
                        // offset.
                        output.setTimeZone(TimeZone.getTimeZone("UTC"));
                        formatTime = output.format(d);

                    } catch (ParseException ex) {
                        Log.d("DataRetrieval", "retriveSectionTimeField: " + ex.getMessage());
                    }
                    if ("serviceStartTime".equals(tagName)) {
                        // The raw "startTime" text is kept so that the end-time branch can compare
                        // both times in "hh:mm a". This means the start time field must be read
                        // before the end time field, or the order check is skipped.
                        data.put("startTime", dateValue);
                        data.put("serviceStartTime", formatTime);
                        data.put("startServiceMeridian", meridian);
                        data.put("startServiceMinute", minuteString);
                        data.put("startServiceHour", hourString);
                    } else if ("serviceEndTime".equals(tagName)) {
                        String startTime = data.optString("startTime");
                        if (!"".equals(dateValue)) {
                            boolean isBefore = true;
                            if (!"".equals(startTime)) {
                                // If no start time has been stored yet, isBefore stays true and
                                // any end time is accepted.
                                isBefore = appCommonUtil.isEndDateValidation("hh:mm a", startTime, dateValue, "followUp");
                            }

                            if (!isBefore && !"copyRow".equals(rowType) && !"AdvancedSearch".equals(customLayout)) {
                                 new AlertDialogUtil().alertDialogBuilder(context, "Warning"
                                                , "Start time should be less than or equal to end time.", 1, null,
                                        null, 0, null);
                                return false;
                            }
                            data.put("endTime", dateValue);
                            data.put("serviceEndTime", formatTime);
                            data.put("endServiceMeridian", meridian);
                            data.put("endServiceMinute", minuteString);
                            data.put("endServiceHour", hourString);
                        }
                    }
                }

            }
        }

        return true;
    }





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


    /**
     * Retrieving the select search field values (tags, labels, assignees, territories, categories).
     * @param attribute - The attribute object.
     * @param mContext - The application context.
     * @param objectType - The objectTypeId of the page.
     * @param retrieveObject - The JSONObject on which the data is read from the UI.
     * @param resTags - Not used here.
     * @param rowType - The rowType in which the page is Showing.
     * @param isRequired - Not used here.
     * @param selectedIds - Not used here.
     * @param labels - Not used here.
     * @param viewType - The variable which is having what type of view (table or edit or layout).
     * @param type - Not used here.
     * @param rowTypeWithPosition - The rowType with position.
     * @return false when a mandatory check fails and an alert is shown, otherwise true.
     * @throws JSONException - The JSONException object.
     */
    private boolean retriveSectionSelectSearchField(Attribute attribute, Context mContext, Long objectType,
                                                    JSONObject retrieveObject, JSONArray resTags,
                                                    String rowType, boolean isRequired, JSONArray selectedIds,
                                                    JSONObject labels, String viewType, String type, String rowTypeWithPosition) throws JSONException {
        View infoTypeView = null;
        // In table view each row has its own view instance, looked up by
        // "<rowTypeWithPosition>_<attributeId>". Advanced search and non-table views use the
        // single view stored on the attribute.
        if ("table".equals(viewType) && rowTypeWithPosition != null && !"".equals(rowTypeWithPosition) && !"AdvancedSearch".equals(rowType)) {
            infoTypeView = LayoutGeneration.attributeToView.get(rowTypeWithPosition + "_" + attribute.getAttributeId());
        } else {
            infoTypeView = attribute.getAttributeView();
        }

        if (infoTypeView != null && infoTypeView instanceof LinearLayout) {
            Attribute.Right infoTypeRight = attribute.getRightData().get(0);

            String infoTypeTagName = infoTypeRight.getTagName();

            View infoTypeContainer = null;
            if (rowTypeWithPosition != null && !"".equals(rowTypeWithPosition)) {
                // Container tags take the form "<tagName>~container", with
                // "~<rowTypeWithPosition>" added for a row. For example, "tags~container~row_2".
                // The container's visibility gates the mandatory checks further down.
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container" + "~" + rowTypeWithPosition);
            } else {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container");
            }
            //Mandatory Check for select search attributes
            if ("true".equals(attribute.getIsMandatory()) && ((ViewGroup) infoTypeView).getChildCount() <= 1 && !"copyRow".equals(this.rowType)
                    && !"AdvancedSearch".equals(rowType) && !("Edit".equals(rowType) && "assignedToList".equals(infoTypeTagName) && AppConstants.ACTIVITY_FOLLOWUP.equals(objectType)) && infoTypeView.getVisibility() == View.VISIBLE) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                String mandatoryText = attribute.getModifiedLabel().toLowerCase(Locale.getDefault());
                // Only "tags" passes this test, so "tags" becomes "tag(s)" and "categories"
                // becomes "category". Any other label is shown as it stands, for example "labels".
                if (mandatoryText.length() > 0 && "tags".equals(mandatoryText) && mandatoryText.charAt(mandatoryText.length() - 1) == 's'){
                    mandatoryText = mandatoryText.substring(0, mandatoryText.length() - 1) + "(s)";
                } else if("categories".equals(mandatoryText)) {
                    mandatoryText = "category";
                }
                alertDialogUtil.alertDialogBuilder(mContext, "Alert", "Please select atleast one " + mandatoryText + ".", 1,
                        this, "MandatoryCheck", 0, infoTypeView);
                // Returning false stops retrieval for this attribute. The alert is tied to the
                // view, so the caller can point the user at the field.
                return false;
            }
            if ("tags".equals(infoTypeTagName) || "labels".equals(infoTypeTagName)) {
                AppCommonUtil appCommonUtil = new AppCommonUtil(mContext);
                appCommonUtil.retrieveTagData(retrieveObject, (ViewGroup) infoTypeView, objectType);
                // For projects in advanced search, the label objects that retrieveTagData wrote
                // are flattened into "labelIds", a list of id strings. An empty or missing
                // "labels" array leaves "labelIds" unset.
                if (AppConstants.OBJECT_PROJECTS == objectType && "AdvancedSearch".equals(rowType)) {
                    if (retrieveObject.has("labels")) {
                        JSONArray labelsJsonArray = retrieveObject.optJSONArray("labels");
                        JSONArray labelsList = new JSONArray();
                        if (labelsJsonArray != null && labelsJsonArray.length() > 0) {
                            for (int i = 0; i < labelsJsonArray.length(); i++) {
                                JSONObject labelObject = labelsJsonArray.optJSONObject(i);
                                if (labelObject != null) {
                                    labelsList.put(labelObject.optString("id"));
                                }
                            }
                            retrieveObject.put("labelIds", labelsList);
                        }
                    }
                }
            } else if ("assignedObjectRefName".equals(infoTypeTagName) || "assignees".equals(infoTypeTagName)) {
                // Selected assignees, with the current employee as the assigned object.
                JSONArray assigneeArray = new JSONArray();
                UserData mUserData;
                // The last child of the chip container is not a selection (an input or add
                // control), so the loop stops one short; an empty selection leaves childCount at
                // 1.
                for (int views = 0; views < ((ViewGroup) infoTypeView).getChildCount() - 1; views++) {
                    View view = ((ViewGroup) infoTypeView).getChildAt(views);
                    View categorySourceView = view.findViewById(android.support.v4.R.id.text);
                    // The selected DropDown is stored as the tag of the text view inside each
                    // chip. Chips without a tag are skipped.
                    DropDown sourceType = (DropDown) categorySourceView.getTag();
                    if (sourceType != null) {
                        JSONObject assigneeJSON = new JSONObject();
                        // Empty ids are left out of the JSON rather than sent as "". The dependent
                        // id fills both "assignedObjectId" and "objectId".
                        if (!"".equals(sourceType.getId())) {
                            assigneeJSON.put("objectRefId", sourceType.getId());
                        }
                        if (!"".equals(sourceType.getDependentId())) {
                            assigneeJSON.put("assignedObjectId", sourceType.getDependentId());
                        }
                        if (!"".equals(sourceType.getDependentId())) {
                            assigneeJSON.put("objectId", sourceType.getDependentId());
                        }
                        assigneeJSON.put("objectRefName", sourceType.getName());
                        assigneeJSON.put("name", sourceType.getName());
                        assigneeArray.put(assigneeJSON);
                    }
                }
                // The assigned object is always set to the current employee, whatever chips were
                // selected, and "assignees" is always replaced, even with an empty array.
                mUserData = DefaultConstants.getDefaultConstantsInstance().getUserData();
                retrieveObject.put("assignedObjectRefName", mUserData.getEmployeeName());
                retrieveObject.put("assignedObjectId", AppConstants.OBJECT_EMPLOYEE);
                retrieveObject.put("assignedObjectRefId", mUserData.getEmployeeId());
                retrieveObject.put("assignees", assigneeArray);
            } else if ("territoryName".equals(infoTypeTagName) || "territories".equals(infoTypeTagName)) {
                //For customer territory data retrieving purpose.
                JSONArray territoryArray = new JSONArray();
                // Territories are written only for customers. For any other object type, nothing
                // is put for this tag.
                if (objectType == AppConstants.OBJECT_CUSTOMERS) {
                    for (int views = 0; views < ((ViewGroup) infoTypeView).getChildCount() - 1; views++) {
                        View view = ((ViewGroup) infoTypeView).getChildAt(views);
                        View categorySourceView = view.findViewById(android.support.v4.R.id.text);
                        DropDown sourceType = (DropDown) categorySourceView.getTag();
                        if (sourceType != null) {
                            JSONObject territoryJSON = new JSONObject();
                            territoryJSON.put("territoryName", sourceType.getName());
                            territoryJSON.put("territoryId", sourceType.getId());
                            territoryJSON.put("name", sourceType.getName());
                            territoryArray.put(territoryJSON);
                        }
                    }
                    retrieveObject.put("territories", territoryArray);
                }
            } else {
                //Data retrieving based on category and subcategory.
                JSONArray contactCategories = new JSONArray();
                JSONArray contactCategoryIds = new JSONArray();
                for (int views = 0; views < ((ViewGroup) infoTypeView).getChildCount() - 1; views++) {
                    View view = ((ViewGroup) infoTypeView).getChildAt(views);
                    View categorySourceView = view.findViewById(android.support.v4.R.id.text);
                    DropDown sourceType = (DropDown) categorySourceView.getTag();
                    if (sourceType != null) {
                        JSONObject categoryJson = new JSONObject();
                        contactCategoryIds.put(sourceType.getId());
                        categoryJson.put("id", sourceType.getId());
                        categoryJson.put("categoryId", sourceType.getId());
                        categoryJson.put("categoryName", sourceType.getName());
                        contactCategories.put(categoryJson);
                    }
                }
                //contactCategoryIds holds the ids, categories the full category entries.
                retrieveObject.put("contactCategoryIds", contactCategoryIds);
                retrieveObject.put("categories", contactCategories);
            }

            // In advanced search, an empty selection fails only when the search object marks the
            // field mandatory and its container is visible. This runs after retrieval, so
            // retrieveObject has already been written.
            if (((ViewGroup) infoTypeView).getChildCount() - 1 < 1 && "AdvancedSearch".equals(rowType)) {
                if (isMandatoryAdvancedSearch(attribute.getSearchObject(), rowType, null) && infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.alertDialogBuilder(mContext, null, "Please enter " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault())) + " to search.", 1, this,
                            "MandatoryCheck", 0, infoTypeView);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Retrieve the switch(info type) attribute field values.
     * @param attribute - The attribute object.
     * @param mContext - The application context.
     * @param retrieveObject - The JSONObject on which the data is read from the UI.
     * @param retrieveText - The StringBuilder to which the switch value is appended.
     * @param rowType - The rowType in which the page is Showing.
     * @param isEditRowTransaction - Not used here.
     * @param resTags - Not used here.
     * @param rowData - The JSONObject used for standard attributes in table view.
     * @param viewType - The variable which is having what type of view (table or edit or layout).
     * @param type - The variable which is having what type of attribute.
     * @param rowTypeWithPosition - The rowType with position.
     * @return false when a mandatory check fails and an alert is shown, otherwise true.
     * @throws JSONException - The error thrown in case of processing JSONObject.
     */
    private boolean retriveSectionSwitchField(Attribute attribute, Context mContext, JSONObject retrieveObject,
                                              StringBuilder retrieveText, String rowType, boolean isEditRowTransaction,
                                              JSONArray resTags, JSONObject rowData, String viewType, String type, String rowTypeWithPosition)
            throws JSONException {
        View infoTypeView = null;
        if ("table".equals(viewType) && rowTypeWithPosition != null && !"".equals(rowTypeWithPosition) && !"AdvancedSearch".equals(rowType)) {
            infoTypeView = LayoutGeneration.attributeToView.get(rowTypeWithPosition + "_" + attribute.getAttributeId());
        } else {
            infoTypeView = attribute.getAttributeView();
        }

        // A missing view counts as passing, so the field adds nothing to retrieveObject.
        if (infoTypeView == null) return true;
        Attribute.Right infoTypeRight = attribute.getRightData().get(0);
        String infoTypeTagName = infoTypeRight.getTagName();

        View infoTypeContainer = null;
        if (rowTypeWithPosition != null && !"".equals(rowTypeWithPosition)) {
            infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container" + "~" + rowTypeWithPosition);
        } else {
            infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container");
        }

        if (infoTypeView instanceof Switch && ((Switch) infoTypeView).isChecked()) {
            // Standard attributes in table view go into rowData, and everything else goes into
            // retrieveObject. isExpenseBillable and sameAsBilling use "true"/"false", and other
            // switches use "Y"/"N".
            if (!"".equals(viewType) && "table".equals(viewType) && "Standard".equals(type)) { //if the view is table view then pushing the data in different JSON
                if ("isExpenseBillable".equals(infoTypeTagName) || "sameAsBilling".equals(infoTypeTagName)) {
                    rowData.put(infoTypeTagName, "true");
                } else {
                    rowData.put(infoTypeTagName, "Y");
                }
            } else {
                if ("isExpenseBillable".equals(infoTypeTagName) || "sameAsBilling".equals(infoTypeTagName)) {
                    retrieveObject.put(infoTypeTagName, "true");
                } else {
                    retrieveObject.put(infoTypeTagName, "Y");
                }
            }

            // Only isExpenseBillable appends "true"/"false" to retrieveText. sameAsBilling still
            // appends "Y"/"N" here, even though its stored value is "true"/"false".
            if ("isExpenseBillable".equals(infoTypeTagName)) {
                retrieveText.append("true" + " ");
            } else {
                retrieveText.append("Y" + " ");
            }
        } else {
            if (!"".equals(viewType) && "table".equals(viewType) && "Standard".equals(type)) { //if the view is table view then pushing the data in different JSON
                if ("isExpenseBillable".equals(infoTypeTagName) || "sameAsBilling".equals(infoTypeTagName)) {
                    rowData.put(infoTypeTagName, "false");
                } else {
                    rowData.put(infoTypeTagName, "N");
                }
            } else {
                if ("isExpenseBillable".equals(infoTypeTagName) || "sameAsBilling".equals(infoTypeTagName)) {
                    retrieveObject.put(infoTypeTagName, "false");
                } else {
                    retrieveObject.put(infoTypeTagName, "N");
                }
            }

            if ("isExpenseBillable".equals(infoTypeTagName)) {
                retrieveText.append("false" + " ");
            } else {
                retrieveText.append("N" + " ");
            }

            // For a switch, mandatory means it must be checked. The unchecked value is written
            // before the alert, so retrieveObject or rowData already holds "N"/"false" when this
            // returns false.
            if ("true".equals(attribute.getIsMandatory()) && !"copyRow".equals(this.rowType) && !"AdvancedSearch".equals(rowType)) {
                if (infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.alertDialogBuilder(mContext, "Alert", "Please select " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".", 1,
                            this, "MandatoryCheck", 0, infoTypeView);
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * Retrieve the file upload field name and id.
     * @param attribute - The attribute object.
     * @param mContext - The application context.
     * @param retrieveObject - The JSONObject on which the data is read from the UI.
     * @param retrieveText - The StringBuilder to which a marker is appended for standard attributes.
     * @param rowType - The rowType in which the page is Showing.
     * @param isEditRowTransaction - Not used here.
     * @param resTags - The JSONArray that receives the custom attribute object in table view.
     * @param rowData - The JSONObject used for standard attributes in table view.
     * @param viewType - The variable which is having what type of view (table or edit or layout).
     * @param type - The variable which is having what type of attribute.
     * @param rowTypeWithPosition - The rowType with position.
     * @param additionalValues - The JSONArray that receives the custom attribute object outside table view.
     * @return false when a mandatory check fails and an alert is shown, otherwise true.
     * @throws JSONException - The error thrown in case of processing JSONObject.
     *                       <p>
     *                       This is the function to retrieve file upload and image upload.
     *                       </p>
     */
    private boolean retriveSectionUploadField(Attribute attribute, Context mContext, JSONObject retrieveObject,
                                              StringBuilder retrieveText, String rowType, boolean isEditRowTransaction,
                                              JSONArray resTags, JSONObject rowData, String viewType, String type,
                                              String rowTypeWithPosition, JSONArray additionalValues) throws JSONException {
        View infoTypeView = null;
        if ("table".equals(viewType) && rowTypeWithPosition != null && !"".equals(rowTypeWithPosition) && !"AdvancedSearch".equals(rowType)) {
            infoTypeView = LayoutGeneration.attributeToView.get(rowTypeWithPosition + "_" + attribute.getAttributeId());
        } else {
            infoTypeView = attribute.getAttributeView();
        }

        if (infoTypeView == null) return true;
        Attribute.Right attributeRight = attribute.getRightData().get(0);
        String infoTypeTagName = attributeRight.getTagName();
        String infoTypeTagId = attributeRight.getTagId();
        String infoTypeTagType = attributeRight.getTagType();

        JSONArray uploadFieldData = new JSONArray();
        View infoTypeContainer = null;
        if (rowTypeWithPosition != null && !"".equals(rowTypeWithPosition)) {
            infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container" + "~" + rowTypeWithPosition);
        } else {
            infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container");
        }

        // Views without the upload container are skipped entirely and return true, with no
        // mandatory check.
        ViewGroup fileUploadContainer = infoTypeView.findViewById(R.id.ll_upload_container);
        if (fileUploadContainer != null) {
            JSONArray customAttributeValues = null;
            customAttributeValues = new JSONArray();
            if (!"affiliateLogoId".equals(infoTypeTagName)) {
                for (int views = 0; views < fileUploadContainer.getChildCount(); views++) {
                    JSONObject uploadFile = new JSONObject();

                    View view = fileUploadContainer.getChildAt(views);
                    TextView fileNameView = view.findViewById(android.support.v4.R.id.text);
                    // Each uploaded item carries its document JSON as the tag of its text view.
                    // Keys that are missing become "".
                    JSONObject documentObject = (JSONObject) fileNameView.getTag();
                    String documentId = "";
                    String fileName = "";
                    String documentKey = "";

                    if (documentObject.has("documentId")) {
                        documentId = documentObject.getString("documentId");
                    }
                    if (documentObject.has("documentName")) {
                        fileName = documentObject.getString("documentName");
                    }
                    if (documentObject.has("documentKey")) {
                        documentKey = documentObject.getString("documentKey");
                    }
                    uploadFile.put("documentId", documentId);
                    uploadFile.put("documentKey", documentKey);
                    uploadFile.put("documentName", fileName);
                    uploadFieldData.put(uploadFile);
                    if ("Custom".equals(attribute.getType())) {
                        // this is for custom attr upload
                        JSONObject customAttrVal = new JSONObject();
                        // For custom attributes, the id and key are joined into one string. For
                        // example, id "42" and key "k9" give "42||k9".
                        customAttrVal.put("attributeId", documentId + "||" + documentKey);
                        customAttrVal.put("attributeValue", fileName);
                        customAttributeValues.put(customAttrVal);
                    }
                }
            } else {
                //For affiliateLogo field
                View view = fileUploadContainer.getChildAt(0);
                if (view != null) {
                    TextView fileNameView = view.findViewById(android.support.v4.R.id.text);
                    JSONObject documentObject = (JSONObject) fileNameView.getTag();
                    String documentId = "";
                    String fileName = "";

                    if (documentObject.has("documentId")) {
                        documentId = documentObject.getString("documentId");
                    }
                    if (documentObject.has("documentName")) {
                        fileName = documentObject.getString("documentName");
                    }
                    retrieveObject.put(infoTypeTagName, documentId);
                    retrieveObject.put("affiliateLogoName", fileName);
                }
            }
            // Custom uploads go into resTags in table view and into additionalValues otherwise.
            // Standard uploads go into rowData in table view, or into retrieveObject under the tag
            // name. The affiliate logo is excluded here because it was already written above.
            if ("Custom".equals(attribute.getType())) {
                // this is for custom attr upload
                JSONObject resTag = getCustomAttributeObject(infoTypeTagId, infoTypeTagName, null, "", infoTypeTagType,
                        false, customAttributeValues, null, null);
                resTag.put(infoTypeTagName, uploadFieldData);
                if (!"".equals(viewType) && "table".equals(viewType)) {
                    resTags.put(resTag);
                } else {
                    additionalValues.put(resTag);
                }
            } else {
                if (!"".equals(viewType) && "table".equals(viewType) && "Standard".equals(type)) { //if the view is table view then pushing the data in different JSON
                    rowData.put(infoTypeTagName, uploadFieldData);
                } else if(!"affiliateLogoId".equals(infoTypeTagName)) {
                    retrieveObject.put(infoTypeTagName, uploadFieldData);
                }
                // Standard uploads append "Y" whether or not any file was chosen.
                retrieveText.append("Y" + " ");
            }

            // A mandatory upload fails only when no file entries were collected and the container
            // is visible.
            if (uploadFieldData.length() == 0 && "true".equals(attribute.getIsMandatory()) && !"copyRow".equals(this.rowType) && !"AdvancedSearch".equals(rowType)) {
                if (infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.alertDialogBuilder(mContext, "Alert", "Please select " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault())) + ".", 1,
                            this, "MandatoryCheck", 0, infoTypeView);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Retrieve the info type logic for edittext(currency) and button fields.
     * @param attribute - The attribute object.
     * @param mContext - The application context.
     * @param retrieveObject - The JSONObject on which the data is read from the UI.
     * @param retrieveText - Not used here.
     * @param rowType - The rowType in which the page is Showing.
     * @param isEditRowTransaction - Not used here.
     * @param resTags - Not used here.
     * @param rowData - Not used here.
     * @param viewType - Not used here.
     * @param type - Not used here.
     * @param rowTypeWithPosition - The rowType with position.
     * @param additionalValues - Not used here.
     * @return false when a mandatory check fails and an alert is shown, otherwise true.
     * @throws JSONException - The error thrown in case of processing JSONObject.
     *                       <p>
     *                       This function is used to retrieve the edit text having info type logic and retrieve the value when clicking on apply button.
     *                       </p>
     */
    private boolean retriveInputButtonField(Attribute attribute, Context mContext, JSONObject retrieveObject,
                                            StringBuilder retrieveText, String rowType, boolean isEditRowTransaction,
                                            JSONArray resTags, JSONObject rowData, String viewType, String type,
                                            String rowTypeWithPosition, JSONArray additionalValues) throws JSONException {
        View infoTypeView = attribute.getAttributeView();
        // This always reads the attribute's own view and never the per-row table view, so a table
        // row's copy of this field is not read here.
        if (infoTypeView == null || !(infoTypeView instanceof ViewGroup)) return true;

        EditText promoCodeValue = infoTypeView.findViewById(R.id.et_value);
        TextView currencyCodeText = infoTypeView.findViewById(R.id.tv_currency);
        Button promotionAction = infoTypeView.findViewById(R.id.apply_action);

        View infoTypeContainer = null;
        String infoTypeTagName = null;
        List<Attribute.Right> infoTypeRight = attribute.getRightData();
        if (infoTypeRight != null && infoTypeRight.size() > 0) {
            infoTypeTagName = infoTypeRight.get(0).getTagName();

            if (rowTypeWithPosition != null && !"".equals(rowTypeWithPosition)) {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container" + "~" + rowTypeWithPosition);
            } else {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container");
            }
        }

        //Mandatory Check for Quote's Promotion Code
        if("promotionCode".equals(infoTypeTagName)) {
            String promoCodeVal = "";
            String codeValue = "0";
            boolean isApply = false;
            // Text typed into the promotion code field that has not been applied, shown by a
            // button still reading "Apply", blocks saving so the discount is not lost silently.
            if(!"".equals(promoCodeValue.getText().toString().trim())
                    && "Apply".equals(promotionAction.getText())
                    && !"AdvancedSearch".equals(rowType)
                    && !"copyRow".equals(this.rowType)) {
                AlertDialogUtil  alertDialogUtil = new AlertDialogUtil();
                alertDialogUtil.alertDialogBuilder(mContext, "Alert", "Apply the " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault()))
                        + " to avail discount and proceed", 1, this, "MandatoryCheck", 0,  promoCodeValue);
                return false;
            }
            // The code is kept only once applied, when the button reads "Remove", or in advanced
            // search. Otherwise "" is sent, with promoApplied false.
            if("Remove".equals(promotionAction.getText()) || "AdvancedSearch".equals(rowType)) {
                promoCodeVal = promoCodeValue.getText().toString().trim();
                isApply = true;
            }
            // The applied discount amount is kept as a String tag on the input and defaults to "0"
            // when there is no tag. Advanced search sends only the code.
            Object value = promoCodeValue.getTag();
            if(value != null && value instanceof String) {
                codeValue = (String) value;
            }
            retrieveObject.put(infoTypeTagName, promoCodeVal);
            if(!"AdvancedSearch".equals(rowType)) {
                retrieveObject.put("promoCodeAmount", codeValue);
                retrieveObject.put("promoApplied", isApply);
            }
        } else if ("creditsApplied".equals(infoTypeTagName) && infoTypeView.getVisibility()==View.VISIBLE){
            String promoCodeVal = "0";
            String promoCurrencyCode = "";
            if("Remove".equals(promotionAction.getText())) {
                promoCodeVal = promoCodeValue.getText().toString().trim();
                retrieveObject.put("creditApplied", true);
            }
            promoCurrencyCode = currencyCodeText.getText() + "";
            retrieveObject.put("" + infoTypeTagName + "CurrencyCode", promoCurrencyCode);
            retrieveObject.put(infoTypeTagName, promoCodeVal);
        }

        // The typed text is handed to isMandatoryAdvancedSearch, so an advanced search requirement
        // can depend on what was entered. This runs for every tag name, not only the promotion and
        // credit fields.
        if (isMandatoryAdvancedSearch(attribute.getSearchObject(), rowType, promoCodeValue.getText().toString())
                && infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE) {
            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
            alertDialogUtil.alertDialogBuilder(mContext, "Alert", "Please enter " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault())) + ".", 1, this,
                    "MandatoryCheck", 0, promoCodeValue);
            return false;
        }
        return true;
    }

    /**
     * Mandatory check for the reminder attribute.
     * @param attribute - The attribute object.
     * @param mContext - The application context.
     * @param rowType - The rowType in which the page is Showing.
     * @param rowTypeWithPosition - The rowType with position.
     * @param viewType - The variable which is having what type of view (table or edit or layout).
     * @return false when a mandatory check fails and an alert is shown, otherwise true.
     *                       <p>
     *                       This function checks the reminder attribute view (time and type selection view).
     *                       </p>
     */
    private boolean retriveReminderView(Attribute attribute, Context mContext, String rowType, String rowTypeWithPosition, String viewType) {
        View infoTypeView = null;
        if ("table".equals(viewType) && rowTypeWithPosition != null && !"".equals(rowTypeWithPosition) && !"AdvancedSearch".equals(rowType)) {
            infoTypeView = LayoutGeneration.attributeToView.get(rowTypeWithPosition + "_" + attribute.getAttributeId());
        } else {
            infoTypeView = attribute.getAttributeView();
        }

        View infoTypeContainer = null;
        String infoTypeTagName = null;
        List<Attribute.Right> infoTypeRight = attribute.getRightData();
        if (infoTypeRight != null && infoTypeRight.size() > 0) {
            infoTypeTagName = infoTypeRight.get(0).getTagName();

            if (rowTypeWithPosition != null && !"".equals(rowTypeWithPosition)) {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container" + "~" + rowTypeWithPosition);
            } else {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container");
            }
        }

        if (infoTypeView != null && "reminders".equals(infoTypeTagName)) {
            LinearLayout mRemindersContainer = infoTypeView.findViewById(R.id.ll_container);
            // Child 0 of the reminders container is not a reminder row. A count of 2 or fewer is
            // treated as having no reminder rows, so a mandatory field fails with no view to
            // focus.
            if (mRemindersContainer.getChildCount() > 2) {
                for (int i = 1; i < mRemindersContainer.getChildCount(); i++) {
                    View reminderView = mRemindersContainer.getChildAt(i);
                    if (reminderView instanceof ViewGroup) {
                        EditText mReminderValue = reminderView.findViewById(R.id.et_time);
                        // Every reminder row must have a time entered when the field is mandatory
                        // and visible. The first empty one stops the check.
                        if ("true".equals(attribute.getIsMandatory()) && infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE && "".equals(mReminderValue.getText().toString().trim()) && !"copyRow".equals(this.rowType) && !"AdvancedSearch".equals(rowType)) {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(mContext, null, "Please enter " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault())) + ".", 1, this,
                                    "MandatoryCheck", 0, mReminderValue);
                            return false;
                        }
                    }
                }
            } else {
                if ("true".equals(attribute.getIsMandatory()) && infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE && !"copyRow".equals(this.rowType) && !"AdvancedSearch".equals(rowType)) {
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.alertDialogBuilder(mContext, null, "Please enter " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault())) + ".", 1, this,
                            "MandatoryCheck", 0, null);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Mandatory check for the duration attribute.
     * @param attribute - The attribute object.
     * @param mContext - The application context.
     * @param rowType - The rowType in which the page is Showing.
     * @param rowTypeWithPosition - The rowType with position.
     * @param viewType - The variable which is having what type of view (table or edit or layout).
     * @return false when a mandatory check fails and an alert is shown, otherwise true.
     */
    private boolean retriveDurationValue(Attribute attribute, Context mContext, String rowType, String rowTypeWithPosition, String viewType) {
        View infoTypeView = null;
        if ("table".equals(viewType) && rowTypeWithPosition != null && !"".equals(rowTypeWithPosition) && !"AdvancedSearch".equals(rowType)) {
            infoTypeView = LayoutGeneration.attributeToView.get(rowTypeWithPosition + "_" + attribute.getAttributeId());
        } else {
            infoTypeView = attribute.getAttributeView();
        }

        View infoTypeContainer = null;
        List<Attribute.Right> infoTypeRight = attribute.getRightData();
        if (infoTypeRight != null && infoTypeRight.size() > 0) {
            String infoTypeTagName = infoTypeRight.get(0).getTagName();

            if (rowTypeWithPosition != null && !"".equals(rowTypeWithPosition)) {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container" + "~" + rowTypeWithPosition);
            } else {
                infoTypeContainer = pageContainer.findViewWithTag(infoTypeTagName + "~container");
            }
        }

        String defaultTitle = attribute.getAttributeId();
        if (infoTypeView != null && infoTypeView instanceof ViewGroup) {
            EditText durationText = infoTypeView.findViewById(R.id.et_value);
            // task_actual_duration_attr is never enforced as mandatory. The view and its container
            // must both be visible for the check to apply.
            if ("true".equals(attribute.getIsMandatory()) && infoTypeContainer != null && infoTypeContainer.getVisibility() == View.VISIBLE && "".equals(durationText.getText().toString().trim()) && !"copyRow".equals(this.rowType) && !"AdvancedSearch".equals(rowType) && infoTypeView.getVisibility() == View.VISIBLE && !"task_actual_duration_attr".equals(defaultTitle)) {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                alertDialogUtil.alertDialogBuilder(mContext, null, "Please enter " + (attribute.getModifiedLabel().toLowerCase(Locale.getDefault())) + ".", 1, this,
                        "MandatoryCheck", 0, durationText);
                return false;
            }
        }
        return true;
    }


    private boolean retriveSelectDropdownValue(Attribute attribute, Context context, String mode, String parentTag,String tabType) {
        View view;
        // Table rows look up their view by "parentTag_attributeId" in the shared map. Advanced
        // search always uses the attribute's own view, even inside a table.
        if("table".equals(tabType) && parentTag != null && !"".equals(parentTag) && !"AdvancedSearch".equals(mode)) {
            view = LayoutGeneration.attributeToView.get(parentTag + "_" + attribute.getAttributeId());
        } else {
            view = attribute.getAttributeView();
        }
        if (view != null && view instanceof TextView) {
            TextView contactType = (TextView) view;
            if (contactType.getVisibility() == View.VISIBLE) {
                // An unselected dropdown blocks saving in every mode except Edit, Add and
                // AdvancedSearch. The tag on the view is what marks a selection.
                if(contactType.getTag() == null && !"Edit".equals(mode) && !"Add".equals(mode) && !"AdvancedSearch".equals(mode)) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Please select " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".", 1, null, null, 0, null);
                    return false;
                }
                // This check only triggers in AdvancedSearch mode, through
                // isMandatoryAdvancedSearch. The alert passes this object and the view so that
                // onAlertResponse can move focus to the field.
                if(isMandatoryAdvancedSearch(attribute.getSearchObject(), mode, contactType.getText().toString()) && contactType.getVisibility() == View.VISIBLE) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + " to search", 1, this, "MandatoryCheck", 0, contactType);
                    return false;
                }
            }
        }
        return true;
    }

    private boolean retriveDateTimeValue(Attribute attribute, Context context, String mode, String parentTag,String tabType, JSONObject reminderValue) {
        // optString gives "" when followupDate is missing, and that skips the ordering check
        // below.
        String selectDatetime = reminderValue.optString("followupDate");
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        View view;
        if("table".equals(tabType) && parentTag != null && !"".equals(parentTag) && !"AdvancedSearch".equals(mode)){
            view = LayoutGeneration.attributeToView.get(parentTag + "_" + attribute.getAttributeId());
        } else {
            view = attribute.getAttributeView();
        }
        View attributeContainerView = null;
        List<Attribute.Right> selectedRightTagFields = attribute.getRightData();
        // Only the first right-side field gives the container tag. That container's visibility
        // decides whether an empty mandatory date is reported. With no right data the container
        // stays null and an empty field passes.
        if(selectedRightTagFields != null && selectedRightTagFields.size() > 0) {
            Attribute.Right rightField = selectedRightTagFields.get(0);
            String tagName = rightField.getTagName();
            String rightTagId = rightField.getTagId();
            String tagType = rightField.getTagType();
            if (parentTag != null && !"".equals(parentTag)) {
                // Inside a parent the container tag has the suffix "~container~parentTag", so the
                // same field in different rows can be told apart.
                attributeContainerView = pageContainer.findViewWithTag(tagName + "~container~" + parentTag);
            } else {
                attributeContainerView = pageContainer.findViewWithTag(tagName + "~container");
            }
        }
        if (view != null && view instanceof TextView){
           TextView dateTime = (TextView) view;
            if(!"".equals(dateTime.getText().toString().trim())){
                String dateTime_selection = dateTime.getText().toString();
                if(!"".equals(selectDatetime) && !"".equals(dateTime_selection)) {
                    DefaultConstants defaultConstantsInstance = DefaultConstants.getDefaultConstantsInstance();
                    if(dateTime.getVisibility() == View.VISIBLE) {
                        // The follow-up date is compared with the reminder date using the user's
                        // date format. Reschedule mode skips this ordering rule.
                        if (!appCommonUtil.isEndDateValidation(defaultConstantsInstance.getUserData().getDateFormat(), dateTime_selection, selectDatetime, "followUp") && !"Reschedule".equals(mode)) {
                            new AlertDialogUtil().alertDialogBuilder(context, "Follow Up date should not be less than Reminder date.", 1, null, null, 0, null);
                            return false;
                        }
                    }
                }
                return true;
            }
            else if ("true".equals(attribute.getIsMandatory()) && attributeContainerView != null && attributeContainerView.getVisibility() == View.VISIBLE){
                // Copied rows and advanced search never require the date, even when it is
                // mandatory and visible.
                if("copyRow".equals(rowType)) {
                    return true;
                }
                if("AdvancedSearch".equals(mode)){
                    return true;
                }
                new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".", 1, this, "MandatoryCheck", 0, view);
                return false;
            }
            return true;
        }
        else if ("true".equals(attribute.getIsMandatory()) && attributeContainerView != null && attributeContainerView.getVisibility() == View.VISIBLE){
            if("copyRow".equals(rowType)) {
                return true;
            }
            if("AdvancedSearch".equals(mode)){
                return true;
            }
            new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + attribute.getModifiedLabel().toLowerCase(Locale.getDefault()) + ".", 1, this, "MandatoryCheck", 0, view);
            return false;
        }
        return true;
    }

    /*
     * Defaults an empty amount to "0.00" and returns null when the integer part is longer than allowed.
     */
    public String checkAmount(String strAmount) {
        int maxAmountLength = 17;
        // An empty string or a lone point becomes "0.00". Any other value is returned unchanged,
        // so callers still get non-numeric text.
        if("".equals(strAmount) || ".".equals(strAmount)) {
            strAmount = "0.00";
        }
        int firstAmountLength ;
        if (strAmount.contains(".")) {
            firstAmountLength = strAmount.lastIndexOf(".");
        } else {
            // Appending a point makes its index equal the full length, so a string with no point
            // counts every character as integer digits.
            firstAmountLength = strAmount.concat(".").lastIndexOf(".");
        }
        int amountLength = firstAmountLength;
        // Returns null only when more than 17 digits come before the point. With
        // "123456789012345678.5" the point is at index 18, so the result is null. With
        // "12345678901234567" there is no point: appending one puts it at index 17, so the value
        // is kept.
        if (amountLength > maxAmountLength) {
            return null;
        } else {
            return strAmount;
        }
    }

    private JSONObject getCustomAttributeObject(String customAttributeId, String customAttributeName, String customAttributeValueId, String customAttribute1, String type, boolean hasCurrencySymbol, JSONArray attributeArray, String customAttributeValue2, String radioTagName) throws JSONException {
        JSONObject customFieldObject = new JSONObject();
        // The user's currency code is written first. It can be replaced later in this method by
        // customAttribute1 when a second value is supplied.
        if(hasCurrencySymbol && "currency".equals(type)){
            DefaultConstants defaultConstantsInstance = DefaultConstants.getDefaultConstantsInstance();
            customFieldObject.put("customAttributeValue1",defaultConstantsInstance.getUserData().getCurrencyCode());
        }
        if(customAttributeValueId != null) {
            customFieldObject.put("customAttributeValueId", customAttributeValueId);
        }
        if(attributeArray != null) {
            customFieldObject.put("attributeValues", attributeArray);
        } else {
            customFieldObject.put("attributeValues", new JSONArray());
        }
        customFieldObject.put("customAttributeId", customAttributeId);
        if ("radio".equals(type)) {
            customFieldObject.put("customAttributeName", radioTagName);
        } else {
            customFieldObject.put("customAttributeName", customAttributeName);
        }
        // A non-null second value means a pair, stored as Value1 and Value2 with empty parts left
        // out. Otherwise the single value goes in customAttributeValue.
        if(customAttributeValue2 != null) {
            if(!"".equals(customAttribute1)) {
                customFieldObject.put("customAttributeValue1", customAttribute1);
            }
            if(!"".equals(customAttributeValue2)) {
                customFieldObject.put("customAttributeValue2", customAttributeValue2);
            }
        } else {
            customFieldObject.put("customAttributeValue", customAttribute1);
        }
        JSONObject rangeObject = new JSONObject();
        // The from/to object is stored under the attribute name only when at least one bound is
        // non-empty.
        if(!"".equals(customAttribute1)){
            rangeObject.put("from",customAttribute1);
        }
        if(!"".equals(customAttributeValue2)){
            rangeObject.put("to",customAttributeValue2);
        }
        customFieldObject.put("customAttributeType",type);
        customFieldObject.put("customAttributeTagName",customAttributeName);
        if(!"{}".equals(rangeObject.toString()) && rangeObject.length() != 0) {
            customFieldObject.put(customAttributeName, rangeObject);
        }
        return customFieldObject;
    }

    private JSONArray addCustomObjectAttrValue(JSONArray attributeArray, String attributeId, String attributeValue) throws  JSONException{
        JSONObject attributeObject = new JSONObject();
        attributeObject.put("attributeId",attributeId);
        attributeObject.put("attributeValue",attributeValue);
        attributeArray.put(attributeObject);
        return attributeArray;
    }

    @Override
    public void onAlertResponse(int which, String alertType, View view) {
        // Only mandatory-field alerts move focus back to the field that failed.
        if ("MandatoryCheck".equals(alertType)) {
            AppCommonUtil.setFocusToField(view);
        }
    }

    private boolean isMandatoryAdvancedSearch(JSONObject searchObject, String mode, String value){
        if(searchObject != null && "AdvancedSearch".equals(mode)) {
            // Assumes the search object has an "advanced" object whenever it is non-null. If it is
            // missing, tmpFieldJSON is null and the next line throws.
            JSONObject tmpFieldJSON = searchObject.optJSONObject("advanced");
            boolean isMandatory = tmpFieldJSON.optBoolean("isMandatory" , false);
            boolean isEnable = tmpFieldJSON.optBoolean("isEnabled" , false);
            if(isMandatory && isEnable) {
                // "Select One" counts as empty, along with null and "".
                if(value == null || "".equals(value) || "Select One".equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
    private boolean isToggleRetrieve(String type){
        return  "employeeName".equals(type) || "departmentName".equals(type) || "approverObjectRefName".equals(type) ||
                "isExpenseBillable".equals(type) || "slaName".equals(type) || "syncToGoogle".equals(type) ||
                "isUnsubscribed".equals(type) || "isBillable".equals(type) || "allDayEvent".equals(type)
                ||"isBounced".equals(type);
    }

    private boolean retrieveTimeSheetRow(Context context, JSONObject resultObject, String mode) {
        if(pageContainer != null) {
            ViewGroup taskHourView = (ViewGroup) pageContainer.findViewWithTag("task_hour_view");
            if(taskHourView != null) {
                try {
                    LinearLayout llTaskContainer = (LinearLayout) taskHourView.findViewById(R.id.ll_task_container);
                    EditText etTaskTotal = (EditText) taskHourView.findViewById(R.id.et_total);
                    JSONArray taskList = new JSONArray();
                    JSONArray taskHoursList = new JSONArray();
                    JSONArray taskWorkLogList = new JSONArray();
                    JSONArray taskIdsList = new JSONArray();
                    // An empty task container blocks saving with an alert. When the view or
                    // container is not found, the method returns true without writing anything.
                    if (llTaskContainer != null && llTaskContainer.getChildCount() > 0) {
                        for(int count = 0;count < llTaskContainer.getChildCount();count++) {
                            LinearLayout llTaskRowLayout = (LinearLayout) llTaskContainer.getChildAt(count);
                            llTaskRowLayout = (LinearLayout) llTaskRowLayout.findViewById(R.id.task_container);
                            if(llTaskRowLayout != null) {
                                if(llTaskRowLayout.getTag() != null) {
                                    // Each row's tag must be a JSON string holding hoursObject and
                                    // taskObject. Rows without a tag are skipped, so the lists
                                    // stay aligned with each other but not with the child
                                    // positions.
                                    JSONObject rowObject = new JSONObject(((String) llTaskRowLayout.getTag()));
                                    JSONObject taskHoursObject = rowObject.optJSONObject("hoursObject");
                                    JSONObject taskObject = rowObject.optJSONObject("taskObject");
                                    String taskHours = taskHoursObject.optString("taskHoursList");
                                    JSONArray worklog = taskHoursObject.optJSONArray("taskWorkLogList");
                                    // taskIdsList is filled and sent only in Edit mode. A missing
                                    // taskId is stored as "".
                                    if("Edit".equals(mode)) {
                                        String taskId = taskObject.optString("taskId");
                                        if(taskId != null) {
                                            taskIdsList.put(taskId);
                                        } else {
                                            taskIdsList.put("");
                                        }
                                    }
                                    taskList.put(taskObject);
                                    taskHoursList.put(taskHours);
                                    taskWorkLogList.put(worklog);
                                }
                            }
                        }
                    } else {
                        new AlertDialogUtil().alertDialogBuilder(context,"Alert","Please enter atleast one task.".trim(), 1, this, "mandatory", 0, null);
                        return false;
                    }
                    // An empty total or a lone point becomes "0.00", the same as in checkAmount.
                    String totalAmount = etTaskTotal.getText().toString();
                    if(totalAmount != null) {
                        if ("".equals(totalAmount) || ".".equals(totalAmount)) {
                            totalAmount = "0.00";
                        }
                    } else {
                        totalAmount = "0.00";
                    }
                    resultObject.put("taskList", taskList);
                    resultObject.put("taskWorkLogList", taskWorkLogList);
                    resultObject.put("taskHoursList", taskHoursList);
                    resultObject.put("totalHours", totalAmount);
                    // The total field's tag must be a JSONObject that holds the periods.
                    resultObject.put("periods", ((JSONObject) etTaskTotal.getTag()).optJSONArray("periods"));
                    if("Edit".equals(mode)) {
                        resultObject.put("taskIdsList", taskIdsList);
                    }
                } catch (JSONException ex) {
                    Log.d("DateRetrieval","retrieveTimeSheetRow: " + ex.getMessage());
                }
            }
        }
        return true;
    }

    private void getReferenceFieldValue(JSONObject resultObject,JSONObject refValue, String type, String dataValueLabel, JSONArray phoneObject, JSONArray emailObject, Attribute attribute, String id, JSONArray addressObject) {
        if (refValue != null) {
            try {
                resultObject.put("attributeId", refValue.optString("attributeId"));
                resultObject.put("objectId", refValue.optString("objectId"));
                String refObjectRefId = refValue.optString("objectRefId");
                if(refObjectRefId != null && !"".equals(refObjectRefId)) {
                    resultObject.put("objectRefId", refObjectRefId);
                    resultObject.put("refFieldObjectRefId", refObjectRefId);
                }
                resultObject.put("fieldType", refValue.optString("inputType"));
                resultObject.put("refFieldObjectRefName", refValue.optString("value"));
                resultObject.put(dataValueLabel, refValue.optString("value"));
                resultObject.put("customAttributeValue", refValue.optString("value"));
                if("select_search".equals(type)) {
                    JSONArray refAttributeArray = refValue.optJSONArray("attributeValues");
                    String attributeValue = refValue.optString("value");
                    // The value must contain an underscore. The part before the first underscore
                    // names the key read for attributeValue, and the part after it names the key
                    // read for attributeId. Without an underscore, reading index 1 throws
                    // ArrayIndexOutOfBoundsException, and JSONException does not catch it.
                    String[] idArray = attributeValue.split("_");
                    String attrId = idArray[1];
                    String[] valueArray = attributeValue.split("_");
                    String attributeIdValue = valueArray[0];
                    if(refAttributeArray != null && refAttributeArray.length() > 0) {
                        // Each element of attributeValues is changed in place, so the same objects
                        // inside refValue now carry the new attributeId and attributeValue keys.
                        for (int index = 0; index < refAttributeArray.length(); index++) {
                            JSONObject tempObject = refAttributeArray.optJSONObject(index);
                            tempObject.put("attributeId", tempObject.optString(attrId));
                            tempObject.put("attributeValue", tempObject.optString(attributeIdValue));
                        }
                    }
                    // For select_search the label key holds the array instead of the plain string
                    // written above, and customAttributeValue is cleared. This happens after the
                    // generic puts, so it overrides them.
                    resultObject.put("attributeValues", refAttributeArray);
                    resultObject.put(dataValueLabel, refAttributeArray);
                    resultObject.put("customAttributeValue", "");
                }
                // For radio inputs the label key and the referenceTagName key take the type
                // argument, not the reference value, and refFieldObjectRefName is removed again.
                if ("radio".equals(refValue.optString("inputType"))){
                    resultObject.put(dataValueLabel, type);
                    if(!"".equals(refValue.optString("referenceTagName"))){
                        resultObject.put(refValue.optString("referenceTagName"), type);
                    }
                    resultObject.put("customAttributeId",attribute.getAttributeId());
                    resultObject.put("customAttributeValueId",refValue.optString("customAttributeValueId"));
                    resultObject.put("customAttributeName",refValue.optString("customAttributeName"));
                    resultObject.put("customAttributeTagName",refValue.optString("customAttributeName"));
                    resultObject.remove("refFieldObjectRefName");
                }
                else if ("currency".equals(refValue.optString("inputType"))){
                    resultObject.put("currencyCode",refValue.optString("currencyCode"));
                }
                else if (refValue.has("type") && ("phoneEmail".equals(refValue.optString("type")) || "title".equals(refValue.optString("type")))){
                    if("phoneEmail".equals(refValue.optString("type"))){
                        resultObject.put("customAttributeValue","");
                        JSONObject referenceObject = attribute.getReferenceObject();
                        if(referenceObject != null) {
                            JSONObject tempObject1;
                            String referenceTagName = referenceObject.optString("referenceTagName");
                            String contactValue = refValue.optString("customAttributeValue1");
                            tempObject1 = new JSONObject();
                            tempObject1.put("id",id);
                            tempObject1.put("attributeId",id);
                            if(!"".equals(refValue.optString("communicationId"))){
                                tempObject1.put("communicationId",refValue.optString("communicationId"));
                            }
                            // Phone and email entries go both into the caller's array and into the
                            // per-id map, keyed by the same id. A repeated id adds another array
                            // entry but replaces the map entry.
                            if ("phoneNumber".equals(referenceTagName) || "phoneType".equals(referenceTagName)) {
                                tempObject1.put("phoneNumber", contactValue);
                                phoneObject.put(tempObject1);
                                referencePhone.put(id, tempObject1);
                            } else if ("emailAddress".equals(referenceTagName) || "emailType".equals(referenceTagName)) {
                                tempObject1.put("emailAddress", contactValue);
                                emailObject.put(tempObject1);
                                referenceEmail.put(id, tempObject1);
                            }
                        }
                    }
                    resultObject.put(dataValueLabel, "");
                    resultObject.put("customAttributeValue1",refValue.optString("customAttributeValue1"));
                    resultObject.put("customAttributeValue2",refValue.optString("customAttributeValue2"));
                }
                else if("address".equals(refValue.optString("type")) && refValue.has("addressObject")){
                    JSONObject tempObject2 = refValue.optJSONObject("addressObject");
                    if(tempObject2 != null) {
                        // The address object from refValue is changed in place to carry
                        // addressAttributeId before it is shared through the array and the map.
                        tempObject2.put("addressAttributeId", id);
                        addressObject.put(tempObject2);
                        referenceAddress.put(id, tempObject2);
                    }
                }
                // This runs last, so when the key is present its value replaces the one written by
                // the radio branch.
                if(refValue.has("customAttributeValueId")) {
                    resultObject.put("customAttributeValueId", refValue.optString("customAttributeValueId"));
                }
            } catch (JSONException ex){
                Log.d("DataRetrieval","getReferenceFieldValue: " + ex.getMessage());
            }
        }
    }

}
