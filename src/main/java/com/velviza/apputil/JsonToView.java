/*
 * Turns a layout JSON document into Section objects with Attribute lists that the app's form views
 * use. jsonToClass reads the top-level objectId and objectName, resets per-layout state, and
 * passes each top-level section to jsonToSectionObject, which recurses into the inner sections of
 * table sections and builds each attribute through setAttributeDetails. While parsing, the
 * instance records state that callers read afterwards: the first address field group and flags
 * telling whether customer, expense, invoice, estimate, work order, order and purchase order
 * numbers are mandatory. objectId, objectName and layoutType are set by jsonToClass and steer how
 * later calls treat attributes, so the instance reflects the last layout parsed.
 */
package com.velviza.apputil;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;

import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.Section;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to convert the Json to format in which android controls
 * can use. jsonToClass: It is used to convert the json to a list of Section
 * objects. jsonToSectionObject and setAttributeDetails parse the individual
 * sections and attributes.
 */
public class JsonToView {
	/**
	 * Used only to resolve drawable IDs for label image classes; when null, every image ID is 0.
	 */
	private Context context;

	public JsonToView(Context context) {
		this.context = context;
	}

	/**
	 * First address list whose first entry has addressAttributeId "address_section_attr_id";
	 * cleared at the start of each jsonToClass call.
	 */
	private List<Attribute> addressFields = null;
	/**
	 * While false, attributes tagged "syncToGoogle" are left out of every section; set it with
	 * setIsSyncEnabledFirm before parsing.
	 */
	private boolean isSyncEnabledFirm = false;
    private String layoutType;
    /**
     * The mandatory flags below are written by setAttributeDetails when a matching tag is met and
     * are not reset by jsonToClass, so a flag keeps its value from an earlier layout until that
     * tag appears again.
     */
    private boolean isCustomerNumberMandatory = false;
	private boolean isExpenseNumberMandatory = false;
	private boolean isInvoiceNumberMandatory = false;
	/**
	 * Guard that lets the shared advanced-search attributes be added to only the first qualifying
	 * section of each jsonToClass call.
	 */
	private boolean advancedSearchAttributes = true;

    private boolean isEstimateNumberMandatory=false;
	private long objectId = 0;
	private String objectName = "";
	private boolean isWorkOrderNumberMandatory = false;
	/**
	 * Only ever set to true, never back to false, by setAttributeDetails.
	 */
	private boolean isOrderNumberMandatory;

	/**
	 * Like the order number flag, only ever set to true.
	 */
	private boolean isPOMandatory = false;
	/**
	 * This method is used to convert the json to Section object.
	 * 
	 * @param content
	 *            - String formatted from json.
	 * @param layoutType
	 *            - Type of the layout being parsed.
	 * @return {@link List} - The parsed sections, or null if there are none.
	 * @throws JSONException
	 */
	public List<Section> jsonToClass(String content,String layoutType) throws JSONException {
		// Text that is not a JSON object throws here, outside the try block, so the exception
		// reaches the caller.
		JSONObject layoutObject = new JSONObject(content);

        JSONArray sectionObjectArray = null;
		if(layoutObject.has("sections")){
			sectionObjectArray = layoutObject.getJSONArray("sections");
		}

		// A missing objectId gives 0 and a missing objectName gives "", which match none of the
		// special cases keyed on them.
		objectId =layoutObject.has("objectId")?layoutObject.getLong("objectId"):0l;
		objectName =layoutObject.has("objectName")?layoutObject.getString("objectName"):"";

		this.layoutType = layoutType;
        // Reset per call so the address group and the advanced-search guard apply to this layout
        // only.
        addressFields = null;
		advancedSearchAttributes = true;
        if (sectionObjectArray != null) {

            Section sectionObject = null;
            List<Section> arrayList = null;

            try {

                // An empty sections array returns null, the same as a missing one.
                if (sectionObjectArray.length() <= 0) {

                    return null;
                }
                arrayList = new ArrayList<Section>();
				int length = sectionObjectArray.length();
				for(int sectionCuurent = 0 ; sectionCuurent < length ; sectionCuurent++){
					JSONObject jsonObjectSections = sectionObjectArray.getJSONObject(sectionCuurent);
					boolean flag = true;
					boolean isNotbudgetLayout = true;
					// For "projectBudget" layouts only the section with id "budget_inf_section" is
					// kept; all others are skipped without being parsed.
					if("projectBudget".equals(layoutType)){
						if(!"budget_inf_section".equals(jsonObjectSections.optString("id"))){
							isNotbudgetLayout = false;
						}
					}
					flag = isNotbudgetLayout ;
					if(flag) {
						sectionObject = jsonToSectionObject(jsonObjectSections);
					}

					// Sections without attributes are dropped, which includes disabled sections.
					// The flag test stops a skipped section from re-adding the object left over
					// from the previous pass, since sectionObject is declared outside the loop.
					if (sectionObject != null) {
						// Section object attributes validity check.
						if (sectionObject.getAttributes() != null
								&& sectionObject.getAttributes().size() != 0 && flag) {
							arrayList.add(sectionObject);
						}
					}
				}

            } catch (JSONException e) {
                // A JSONException ends the loop, and the sections collected up to that point are
                // returned.
                Log.d("JsonToView", "::jsonToClass::"+e.getLocalizedMessage());
            }
			return arrayList;
        }
		return null;
	}

	/**
	 * This method is used to convert the json to Section object.
	 *
	 * @param jsonObjectSections
	 *            - JSONObject which contains section details..
	 * @return {@link Section} - The Section object for the recieved
	 *         JSONObject.
	 */
	public Section jsonToSectionObject(JSONObject jsonObjectSections)
			throws JSONException {
		// optString returns "" for absent keys, so empty strings below mean the key was missing.
		String isEnabled = jsonObjectSections.optString("isEnabled");
		String isPrivilageEnabled = jsonObjectSections
				.optString("isPrivilegeEnabled");
		String sectionType = jsonObjectSections.optString("sectionType");
		String sType = jsonObjectSections.optString("type");
		String lineType = jsonObjectSections.optString("lineType");
		String isTitleEnable = jsonObjectSections.optString("isTitleEnabled",
				"true");
		boolean isVisible = jsonObjectSections.optBoolean("isVisible",
				true);
		JSONObject visibleJsonObject = jsonObjectSections.optJSONObject("visible");

		String isInnerSection = jsonObjectSections.optString("isInnerSection",
				"N");
		String parentSectionId = jsonObjectSections.optString("parentSectionId",
				"");
		Section sectionObject = new Section();
		String sectionId = jsonObjectSections.optString("id");
		sectionObject.setId(sectionId);

		sectionObject.setIsEnabled(isEnabled);
		sectionObject.setTitleEnable(isTitleEnable);
		sectionObject.setSectionType(sectionType);
		sectionObject.setType(sType);
		sectionObject.setLineType(lineType);
		sectionObject.setIsVisible(isVisible);
		if(null != visibleJsonObject){
			sectionObject.setVisibleObject(visibleJsonObject);
		}
		// A missing or "false" isPrivilegeEnabled grants view, edit and create; "true" checks each
		// privilege code through AppUtil.checkPrivilege; any other value sets none of the three.
		if ("".equals(isPrivilageEnabled) || "false".equals(isPrivilageEnabled)) {
			sectionObject.setViewPrivilege(true);
			sectionObject.setEditPrivilege(true);
			sectionObject.setCreatePrivilege(true);
		} else if ("true".equals(isPrivilageEnabled)) {
			String createPrivilegeCode = jsonObjectSections
					.optString("createPrivilegeCode");
			String editPrivilegeCode = jsonObjectSections
					.optString("editPrivilegeCode");
			String viewPrivilegeCode = jsonObjectSections
					.optString("viewPrivilegeCode");

			boolean isEditPrivilege = AppUtil.checkPrivilege(editPrivilegeCode);
			boolean isViewPrivilege = AppUtil.checkPrivilege(viewPrivilegeCode);
			boolean isCreatePrivilege = AppUtil
					.checkPrivilege(createPrivilegeCode);
			sectionObject.setViewPrivilege(isViewPrivilege);
			sectionObject.setEditPrivilege(isEditPrivilege);
			sectionObject.setCreatePrivilege(isCreatePrivilege);
		}

		// Table sections turn light gray, keep their actions and parse nested sections recursively
		// with the same instance state. When a nested section throws, null is added at its
		// position.
		if ("table".equals(sectionType)) {
			sectionObject.setColor(Color.LTGRAY);
			JSONArray actions = jsonObjectSections.optJSONArray("actions");
			sectionObject.setActions(actions);
			JSONArray sectionObjectArray = jsonObjectSections
					.optJSONArray("sections");
			List<Section> arrayList = new ArrayList<Section>();
			if (sectionObjectArray != null && sectionObjectArray.length() > 0) {
				for (int nextSectionCurrent = 0; nextSectionCurrent < sectionObjectArray.length(); nextSectionCurrent++) {
					JSONObject innerSectionJSONObject = sectionObjectArray
							.optJSONObject(nextSectionCurrent);
					Section innerSection = null;

					try {
						innerSection = jsonToSectionObject(innerSectionJSONObject);
						innerSection.setColor(Color.LTGRAY);
					} catch (JSONException e) {
						Log.d("JsonToView:",
								"jsonToSectionObject: " + e.getMessage());

					}
					arrayList.add(innerSection);
				}
				sectionObject.setInnerSections(arrayList);
			}

		}

		// Label and attributes are read only when isEnabled is exactly "true"; otherwise the
		// section has no attributes and jsonToClass drops it.
		if ("true".equals(isEnabled)) {
			sectionObject.setLabel(jsonObjectSections.optString("label"));
			JSONArray attributesObjectArray;

			if(jsonObjectSections.has("attributes")){

				attributesObjectArray = jsonObjectSections.getJSONArray("attributes");

			}else{
				attributesObjectArray = null;
			}
			List<Attribute> attributeArray = new ArrayList<Attribute>();


			// setAttributes is called only for a non-empty attributes array, so a section with an
			// empty array keeps no attribute list.
			if (attributesObjectArray != null && attributesObjectArray.length()>0) {
				// For event, task or call-log objects, matched by id or by name, in an
				// "AdvancedSearch" layout, the shared advanced-search attributes go ahead of this
				// section's own. The guard is cleared first, so later sections, nested ones
				// included, skip this.
				if ((objectId == AppConstants.ACTIVITY_EVENT || "appointment".equals(objectName)
						|| objectId == AppConstants.ACTIVITY_TASK || "Task".equals(objectName)
						|| objectId == AppConstants.ACTIVITY_CALLLOG || "Call Log".equals(objectName)) &&
						advancedSearchAttributes && "AdvancedSearch".equals(layoutType)) {
					advancedSearchAttributes = false;
					JSONArray advancedSearchAttributes = AppCommonUtil.getAdvancedSearchAttribute();
					if(advancedSearchAttributes!=null) {
						for (int i = 0; i < advancedSearchAttributes.length(); i++) {
							JSONObject object = advancedSearchAttributes.optJSONObject(i);
							Attribute attribute = setAttributeDetails(new Attribute(), object, false);
							attributeArray.add(attribute);
						}
					}

				}
				for (int attributeCurrent = 0; attributeCurrent < attributesObjectArray
						.length(); attributeCurrent++) {
					Attribute attribute = new Attribute();

					JSONObject attributesObject = attributesObjectArray
							.getJSONObject(attributeCurrent);
					attribute.setSectionId(sectionId);
					attribute.setSectionType(sectionType);

					// Attributes of an inner section are marked as table attributes with their
					// parent section's id.
					if ("Y".equals(isInnerSection)) {
						attribute.setIsInnerSection(isInnerSection);
						attribute.setParentSectionId(parentSectionId);
						attribute.setSectionType("table");
					}

					// An address group turns each addressList entry into its own Attribute; the
					// group's addressAttributeId ends as the last entry's id. The first entry's
					// isEnabled decides whether the group is kept. An empty addressList makes
					// getJSONObject(0) throw, and the exception leaves the method.
					if (attributesObject.has("addressList")) {

						String attributeId = attributesObject
								.optString("attributeId");
						String addressGroupName = attributesObject
								.optString("addressGroupName");

						attribute.setAttributeId(attributeId);
						attribute.setAddressGroupName(addressGroupName);

						JSONArray addressArray = attributesObject
								.getJSONArray("addressList");
						List<Attribute> addressAttributeList = new ArrayList<Attribute>();
						JSONObject addressObject = addressArray.getJSONObject(0);

						String addressAttributeChecker = addressObject
								.optString("isEnabled");
						for (int nextAddressAttrCurrent = 0; nextAddressAttrCurrent < addressArray
								.length(); nextAddressAttrCurrent++) {
							Attribute addressAttribute;
							JSONObject addressAttributeObject = addressArray
									.getJSONObject(nextAddressAttrCurrent);
							String addressAttributeId = addressAttributeObject
									.optString("addressAttributeId");
							attribute.setAddressAttributeId(addressAttributeId);
							addressAttribute = setAttributeDetails(
									new Attribute(), addressAttributeObject,
									true);
							addressAttributeList.add(addressAttribute);
						}
						// Only the first group led by "address_section_attr_id" is stored; later
						// ones leave addressFields unchanged until the next jsonToClass resets it.
						if ("address_section_attr_id".equals(addressAttributeList
								.get(0).getAddressAttributeId())) {
							if (addressFields == null) {
								addressFields = addressAttributeList;
							}
						}
						if ("true".equals(addressAttributeChecker)) {
							attribute.setAddressAttribute(true);
							attribute.setAddressData(addressAttributeList);
							attributeArray.add(attribute);

						}
					} else {

						String attributeEnabled = attributesObject
								.optString("isEnabled");
						String isAttributeVisible = attributesObject
								.optString("isVisible", "true");
						String attributeId = attributesObject
								.optString("attributeId");
						String tagName = attributesObject.optString("tagName");

						// An attribute is kept when it is enabled and isn't a drag-drop
						// placeholder, or when AppCommonUtil.setDefaultVisibility returns true for
						// its tag and the object id.
						if (("true".equals(attributeEnabled) && !attributeId.contains("custom_drag_drop_placeholder_id"))
								|| AppCommonUtil.setDefaultVisibility(tagName, objectId)) {
							attribute.setAddressAttribute(false);

							// Skipping here keeps the sync attribute out of firms without sync
							// enabled.
							if (!isSyncEnabledFirm && "syncToGoogle".equals(tagName)) {
								continue;
							}
								Attribute attribute1 = setAttributeDetails(
										attribute, attributesObject, false);
								attributeArray.add(attribute1);

						}

					}
				}
				sectionObject.setAttributes(attributeArray);
			}
		}
		return sectionObject;
	}

	/**
	 * This method is used to parse the attribute details and return Attribute
	 * object.
	 * 
	 * @param objectAttribute
	 *            - Attribute Object to get the objectAttribute details.
	 * @param attributesObject
	 *            - The JSON Object which contains the particular Attribute
	 *            details.
	 * @param isAddressList
	 *            - boolean value to check for address list or normal attribute
	 *            list.
	 * @return {@link Attribute}
	 */
	public Attribute setAttributeDetails(Attribute objectAttribute,
			JSONObject attributesObject, boolean isAddressList)
			throws JSONException {

		// Fills the passed Attribute in place and returns that same object.
		String type = attributesObject.optString("type");
		String attributeNameType = attributesObject
				.optString("attributeNameType");
		String validateType = attributesObject.optString("validateType");
		String attributeId = attributesObject.optString("attributeId");
		String isEnabled = attributesObject.optString("isEnabled");
		String isMultiFile = attributesObject.optString("isMultiFile");
		String isTableAttribute = attributesObject
				.optString("isTableAttribute", "false");
		objectAttribute.setIsMultiFile(isMultiFile);
		JSONObject relationSearch = null;
		JSONObject editPriviledge = null;
		JSONObject viewPriviledge = null;
		JSONObject createPriviledge = null;
		JSONObject dataTableColumn = null;

		relationSearch = attributesObject.optJSONObject("_search");

		// Privilege objects are read only when isPrivilegeEnabled is "true"; otherwise all three
		// stay null.
		if ("true".equals(attributesObject.optString("isPrivilegeEnabled"))) {
			editPriviledge = attributesObject
					.optJSONObject("selectedEditPrivilege");
			viewPriviledge = attributesObject
					.optJSONObject("selectedViewPrivilege");
			createPriviledge = attributesObject.optJSONObject("createPrivilege");
		}
		dataTableColumn = attributesObject.optJSONObject("dataTableColumn");

		String scale = attributesObject.optString("scale");
		String roundingMethod = attributesObject.optString("roundingMethod");
		String precision = attributesObject.optString("precision");

		String tagName = attributesObject.optString("tagName");
		// Fixed precision overrides for two tags, applied before precision is stored.
		if(objectId == AppConstants.OBJECT_PROJECTS && "estimatedCost".equals(tagName)){
			precision="10";
		}else if(objectId == AppConstants.OBJECT_ORDERS && "cvvNumber".equals(tagName)){
			precision="4";
		}

		JSONObject referenceObject = attributesObject
				.optJSONObject("referenceObject");
		JSONObject associateObject = attributesObject
				.optJSONObject("associatedField");

		JSONObject objectType = attributesObject.optJSONObject("object");

		objectAttribute.setAddressAttributeId(attributesObject.optString(
				"addressAttributeId"));
		objectAttribute.setAttributeId(attributeId);
		objectAttribute.setAttributeNameType(attributeNameType);
		objectAttribute.setColumn(attributesObject.optString("column"));
		objectAttribute.setIsEnabled(isEnabled);
		objectAttribute.setSearchObject(relationSearch);
		objectAttribute.setSelectedEditPrivilege(editPriviledge);
		objectAttribute.setSelectedViewPrivilege(viewPriviledge);
		objectAttribute.setCreatePrivilege(createPriviledge);
		objectAttribute.setDataTableColumn(dataTableColumn);
		objectAttribute.setScale(scale);
		objectAttribute.setPrecision(precision);
		objectAttribute.setRoundingMethod(roundingMethod);
		String isMandatory = attributesObject.optString("isMandatory");
		String showLabel = attributesObject.optString("showLabel", "true");
		objectAttribute.setReferenceObject(referenceObject);

		objectAttribute.setAssociatedObject(associateObject);
		objectAttribute.setObject(objectType);
		objectAttribute.setIsTableAttribute(isTableAttribute);
		objectAttribute.setTextAreaMessage(attributesObject.optString("textAreaMessage"));
		String rTagName = attributesObject.optString("tagName");

		// The customer, expense, invoice, estimate and work order flags follow the latest matching
		// attribute, true or false; order and purchase order numbers can only turn their flags on.
		if ("customerNumber".equals(rTagName) && "true".equals(isMandatory)) {
			isCustomerNumberMandatory = true;
		} else if ("customerNumber".equals(rTagName)) {
			isCustomerNumberMandatory = false;
		}
		if ("associatedWithList".equals(rTagName)
				|| "assignedToList".equals(rTagName)) {
			// These two list tags always count as mandatory, and the forced value also reaches
			// each Right entry.
			isMandatory = "true";
		}

		if ("expenseReportNumber".equals(rTagName)
				&& "true".equals(isMandatory)) {
			isExpenseNumberMandatory = true;
		} else if ("expenseReportNumber".equals(rTagName)) {
			isExpenseNumberMandatory = false;
		}

		if ("invoiceNumber".equals(rTagName) && "true".equals(isMandatory)) {
			isInvoiceNumberMandatory = true;
		} else if ("invoiceNumber".equals(rTagName)) {
			isInvoiceNumberMandatory = false;
		}

		if ("EstimateNumber".equals(rTagName) && "true".equals(isMandatory)) {
			isEstimateNumberMandatory = true;
		} else if ("EstimateNumber".equals(rTagName)) {
			isEstimateNumberMandatory = false;
		}
		if ("workOrderNumber".equals(rTagName) && "true".equals(isMandatory)) {
			isWorkOrderNumberMandatory = true;
		} else if ("workOrderNumber".equals(rTagName)) {
			isWorkOrderNumberMandatory = false;
		}
		if ("orderNumber".equals(rTagName) && "true".equals(isMandatory)) {
			isOrderNumberMandatory = true;
		}
		if ("PurchaseOrderNumber".equals(rTagName) && "true".equals(isMandatory)) {
			isPOMandatory = true;
		}
		objectAttribute.setIsMandatory(isMandatory);
		objectAttribute.setValidateType(validateType);
		objectAttribute.setType(type);
		objectAttribute.setIsShowLabel(showLabel);

		String maxRangeString = null;

		if (attributesObject.has("maxRange")) {

			// A present but empty maxRange is skipped below; non-numeric text makes parseInt throw
			// NumberFormatException, which is not caught.
			maxRangeString = attributesObject.optString("maxRange", "0");

		}

		if (maxRangeString != null && !"".equals(maxRangeString)) {

			int maxRange = Integer.parseInt(maxRangeString);
			objectAttribute.setMaxRange(maxRange);

		}
		JSONObject labelObject;
		if (attributesObject.has("label")) {

			labelObject = attributesObject.getJSONObject("label");

		}else{
			labelObject = null;
		}
		String modifiedLabel = null;
		if (null != labelObject) {
			objectAttribute.setLabelId(labelObject.optString("labelId"));
			String imgClass = labelObject.optString("imageClass");
			// Only the first space-separated class is used, with hyphens turned into underscores,
			// e.g. "icon-user big" becomes "icon_user", and looked up as a drawable; getIdentifier
			// returns 0 when no resource matches.
			if(imgClass!=null && !"".equalsIgnoreCase(imgClass.trim())) {
				String splitTest = imgClass.split(" ")[0];
				splitTest = AppCommonUtil.replaceAllCharacters(splitTest, "-", "_");
				imgClass = splitTest;
			}
			int id = context != null ? context.getResources().getIdentifier(
					imgClass, "drawable", context.getPackageName()) : 0;
			objectAttribute.setImageClass(id);

			modifiedLabel = labelObject.optString("modifiedLabel");
			// Html.fromHtml drops markup and decodes entities, so "A &amp; B" is stored as "A &
			// B".
			objectAttribute.setModifiedLabel(Html.fromHtml(modifiedLabel).toString());
			objectAttribute.setOriginalLabel(labelObject.optString("originalLabel"));
		}

		JSONArray rightObjectArray;
		if (attributesObject.has("right")) {

			rightObjectArray = attributesObject.getJSONArray("right");

		}else{
			rightObjectArray =null;
		}
		// Holds Right entries; each copies the attribute's final isMandatory and the modified
		// label, which is null when there is no label object. Stays null without a non-empty right
		// array.
		List<Attribute.Right> addressList = null;
		if (null != rightObjectArray && rightObjectArray.length() > 0) {

			addressList = new ArrayList<Attribute.Right>();

				for (int currentIndex = 0; currentIndex < rightObjectArray
						.length(); currentIndex++) {

					Attribute.Right attrRight = new Attribute.Right();

					JSONObject rightObject = rightObjectArray
							.getJSONObject(currentIndex);
					String rightTagName = rightObject.optString("tagName");
					String tagType = rightObject.optString("tag");
					String tagId = rightObject.optString("tagId");

					String maxLength = rightObject.optString("maxLength");
					attrRight.setMaxLength(maxLength);
					attrRight.setTagId(tagId);
					attrRight.setTagName(rightTagName);
					attrRight.setIsMandatory(isMandatory);
					attrRight.setModifiedLabel(modifiedLabel);
					attrRight.setTagType(tagType);
					attrRight.setValue(rightObject.optString("value"));
					attrRight.setOptions(rightObject.optString("options"));
					attrRight.setIsEnabled(rightObject.optString("isEnabled"));
					attrRight.setOptionValueList(rightObject
							.optJSONArray("optionValueList"));
					attrRight.setPlaceHolder(rightObject.optString( "placeHolder"));
					addressList.add(attrRight);

				}

		}

		objectAttribute.setRightData(addressList);
		String defaultData = "";
		JSONObject defaultDataObject = attributesObject
				.optJSONObject("defaultValue");
		// An object default is stored as its JSON text; a string default is stored only when
		// non-empty, so otherwise the default data is left untouched.
		if (defaultDataObject != null) {
			defaultData = defaultDataObject.toString();
			objectAttribute.setDefaultData(defaultData);
		} else {
			defaultData = attributesObject.optString("defaultValue");
			if (defaultData != null && !defaultData.isEmpty()) {
				objectAttribute.setDefaultData(defaultData);
			}
		}
		objectAttribute.setIsVisible(attributesObject.optBoolean("isVisible", true));
		JSONObject visibleJsonObject = attributesObject.optJSONObject("visible");
		if(null != visibleJsonObject){
			objectAttribute.setVisibleObject(visibleJsonObject);
		}

		JSONObject mandatoryJsonObject = attributesObject.optJSONObject("mandatory");
		if(mandatoryJsonObject!=null){
			objectAttribute.setMandatoryObject(mandatoryJsonObject);
		}

		JSONObject valueJsonObject = attributesObject.optJSONObject("value");
		if(valueJsonObject!=null){
			objectAttribute.setValueObject(valueJsonObject);
		}

		// Keeps the full raw JSON so code reading the Attribute can still reach keys not copied
		// into fields.
		objectAttribute.setAttributeData(attributesObject);

		JSONObject selectedAttribute = attributesObject.optJSONObject("selectedAttribute");
		// Empty objects are ignored, as with wordCaseType below.
		if(selectedAttribute!=null&&selectedAttribute.length()!=0){
			objectAttribute.setSelectedAttrubute(selectedAttribute);
		}

		JSONObject wordCaseType = attributesObject.optJSONObject("wordCaseType");
		if(wordCaseType!=null&&wordCaseType.length()!=0){
			String wordCaseName = wordCaseType.optString("name");
			objectAttribute.setTextCase(wordCaseName);
		}

		JSONObject formulaObject = attributesObject.optJSONObject("formula");
		// A formula attribute takes its type from formulaType.id, defaulting to "numeric_formula",
		// and its format code only when a format object exists.
		if(formulaObject!=null){
			objectAttribute.setFormulaObject(formulaObject);
			JSONObject formulaTypeObject = attributesObject.optJSONObject("formulaType");
			if(formulaTypeObject!=null){
				objectAttribute.setFormulaType(formulaTypeObject.optString("id"));
			}else{
				objectAttribute.setFormulaType("numeric_formula");
			}
			JSONObject formulaFormatObject = attributesObject.optJSONObject("format");
			if(formulaFormatObject!=null){
				objectAttribute.setFormulaFormat(formulaFormatObject.optString("code"));
			}
		}

		return objectAttribute;
	}

	/**
	 * Read during parsing, so it must be set before jsonToClass to take effect.
	 */
	public void setIsSyncEnabledFirm(boolean hasGoogleSyncEnableForFirm) {
		this.isSyncEnabledFirm = hasGoogleSyncEnableForFirm;
	}

	/**
	 * Null when the last parsed layout had no group led by "address_section_attr_id".
	 */
	public List<Attribute> getAddressFields() {
		return addressFields;
	}

	public boolean isCustomerNumberMandatory() {
		return isCustomerNumberMandatory;
	}

	public boolean isExpenseNumberMandatory() {
		return isExpenseNumberMandatory;
	}

	public boolean isInvoiceNumberMandatory() {
		return isInvoiceNumberMandatory;
	}

	public boolean isEstimateNumberMandatory() {
		return isEstimateNumberMandatory;
	}

	public boolean isWorkOrderNumberMandatory() {
		return isWorkOrderNumberMandatory;
	}

	public boolean isOrderNumberMandatory() {
		return isOrderNumberMandatory;
	}

	public boolean isPONumberMandatory() {
		return isPOMandatory;
	}
}
