package com.velviza.apptivoapp.data;

import android.view.View;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mutable holder for one field definition and the form state that goes with it; most flags are
 * kept as strings just as they are received, not parsed to booleans.
 */
public class Attribute {
	private String labelId;
	private String originalLabel;
	private String modifiedLabel;
	private String column;
	private String isEnabled;
	private String isMandatory;
	private String type;
	private String validateType;
	private String id;
	private String addressAttributeId;
	private String textAreaMessage;
	private boolean isAddressAttribute;
	private String addressGroupName;
	private boolean isDisabledField;
	/**
	 * Null until set; callers must check for null before iterating.
	 */
	private List<Right> rightData = null;
	private List<Attribute> addressData = null;
	private int imageClass;
	/**
	 * Keeps a reference to a live View, so an instance should not outlive the screen that created
	 * it.
	 */
	private View attributeView;
	private String attributeId;
	private String defaultData;
	private String isMultiFile;
	private JSONObject searchObject = null;
	private String isShowLabel;
	private String attributeNameType;
	private JSONObject selectedEditPrivilege = null;
	private JSONObject selectedViewPrivilege = null;
	private JSONObject createPrivilege = null;
	private JSONObject dataTableColumn = null;
	private String precision;
	private String scale;
	private String roundingMethod;
	private boolean isVisible;
	private JSONObject visibleObject;
	private JSONObject mandatoryObject;
	private JSONObject valueObject;
	private JSONObject referenceObject;
	private JSONObject associatedObject;
	private String isTableAttribute;
	private JSONObject object;
	private JSONObject attributeData;
	private JSONObject formulaObject;
	private String formulaType;
	private String formulaFormat;
	private String sectionId;
	private String sectionType;
	private String isInnerSection;
	private String parentSectionId;
	private int maxRange;
	private JSONObject selectedAttribute;
	private String textCase;

	public String getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}

	public String getAddressGroupName() {
		return addressGroupName;
	}

	public void setAddressGroupName(String addressGroupName) {
		this.addressGroupName = addressGroupName;
	}

	public String getAttributeNameType() {
		return attributeNameType;
	}

	public void setAttributeNameType(String attributeNameType) {
		this.attributeNameType = attributeNameType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(String isMandatory) {
		this.isMandatory = isMandatory;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValidateType() {
		return validateType;
	}

	public void setValidateType(String validateType) {
		this.validateType = validateType;
	}

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getModifiedLabel() {
		return modifiedLabel;
	}

	public void setModifiedLabel(String modifiedLabel) {
		this.modifiedLabel = modifiedLabel;
	}

	public String getOriginalLabel() {
		return originalLabel;
	}

	public void setOriginalLabel(String originalLabel) {
		this.originalLabel = originalLabel;
	}

	public String getAddressAttributeId() {
		return addressAttributeId;
	}

	public void setAddressAttributeId(String addressAttributeId) {
		this.addressAttributeId = addressAttributeId;
	}

	public String getTextAreaMessage() {
		return textAreaMessage;
	}

	public void setTextAreaMessage(String textAreaMessage) {
		this.textAreaMessage = textAreaMessage;
	}

	public boolean isAddressAttribute() {
		return isAddressAttribute;
	}

	public void setAddressAttribute(boolean isAddressAttribute) {
		this.isAddressAttribute = isAddressAttribute;
	}

	public boolean isDisabledField() {
		return isDisabledField;
	}

	public void setDisabledField(boolean isDisabledField) {
		this.isDisabledField = isDisabledField;
	}

	public List<Attribute> getAddressData() {
		return addressData;
	}

	public void setAddressData(List<Attribute> addressData) {
		this.addressData = addressData;
	}

	public List<Right> getRightData() {
		return rightData;
	}

	public void setRightData(List<Right> rightData) {
		this.rightData = rightData;
	}

	public int getImageClass() {
		return imageClass;
	}

	public void setImageClass(int imageClass) {
		this.imageClass = imageClass;
	}

	public View getAttributeView() {
		return attributeView;
	}

	public void setAttributeView(View attributeView) {
		this.attributeView = attributeView;
	}

	public String getDefaultData() {
		return defaultData;
	}

	public void setDefaultData(String defaultData) {
		this.defaultData = defaultData;
	}

	public String getIsMultiFile() {
		return isMultiFile;
	}

	public void setIsMultiFile(String isMultiFile) {
		this.isMultiFile = isMultiFile;
	}

	/**
	 * @return the searchObject
	 */
	public JSONObject getSearchObject() {
		return searchObject;
	}

	/**
	 * @param searchObject
	 *            the searchObject to set
	 */
	public void setSearchObject(JSONObject searchObject) {
		this.searchObject = searchObject;
	}

	/**
	 * @return the isShowLabel
	 */
	public String getIsShowLabel() {
		return isShowLabel;
	}

	/**
	 * @param isShowLabel
	 *            the isShowLabel to set
	 */
	public void setIsShowLabel(String isShowLabel) {
		this.isShowLabel = isShowLabel;
	}

	/**
	 * @return the selectedEditPrivilege
	 */
	public JSONObject getSelectedEditPrivilege() {
		return selectedEditPrivilege;
	}

	/**
	 * @param selectedEditPrivilege
	 *            the selectedEditPrivilege to set
	 */
	public void setSelectedEditPrivilege(JSONObject selectedEditPrivilege) {
		this.selectedEditPrivilege = selectedEditPrivilege;
	}

	/**
	 * @return the selectedViewPrivilege
	 */
	public JSONObject getSelectedViewPrivilege() {
		return selectedViewPrivilege;
	}

	/**
	 * @param selectedViewPrivilege
	 *            the selectedViewPrivilege to set
	 */
	public void setSelectedViewPrivilege(JSONObject selectedViewPrivilege) {
		this.selectedViewPrivilege = selectedViewPrivilege;
	}

	/**
	 * @return the createPrivilege
	 */
	public JSONObject getCreatePrivilege() {
		return createPrivilege;
	}

	/**
	 * @param createPrivilege
	 *            the createPrivilege to set
	 */
	public void setCreatePrivilege(JSONObject createPrivilege) {
		this.createPrivilege = createPrivilege;
	}

	/**
	 * @return the dataTableColumn
	 */
	public JSONObject getDataTableColumn() {
		return dataTableColumn;
	}

	/**
	 * @param dataTableColumn
	 *            the dataTableColumn to set
	 */
	public void setDataTableColumn(JSONObject dataTableColumn) {
		this.dataTableColumn = dataTableColumn;
	}

	/**
	 * @return the precision
	 */
	public String getPrecision() {
		return precision;
	}

	/**
	 * @param precision
	 *            the precision to set
	 */
	public void setPrecision(String precision) {
		this.precision = precision;
	}

	/**
	 * @return the scale
	 */
	public String getScale() {
		return scale;
	}

	/**
	 * @param scale
	 *            the scale to set
	 */
	public void setScale(String scale) {
		this.scale = scale;
	}

	/**
	 * @return the roundingMethod
	 */
	public String getRoundingMethod() {
		return roundingMethod;
	}

	/**
	 * @param roundingMethod
	 *            the roundingMethod to set
	 */
	public void setRoundingMethod(String roundingMethod) {
		this.roundingMethod = roundingMethod;
	}

	/**
	 * @return the isVisible
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * @param isVisible
	 *            the isVisible to set
	 */
	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * @return the visibleObject
	 */
	public JSONObject getVisibleObject() {
		return visibleObject;
	}

	/**
	 * @param visibleObject
	 *            the visibleObject to set
	 */
	public void setVisibleObject(JSONObject visibleObject) {
		this.visibleObject = visibleObject;
	}

	/**
	 * @return the mandatoryObject
	 */
	public JSONObject getMandatoryObject() {
		return mandatoryObject;
	}

	/**
	 * @param mandatoryObject
	 *            the mandatoryObject to set
	 */
	public void setMandatoryObject(JSONObject mandatoryObject) {
		this.mandatoryObject = mandatoryObject;
	}

	/**
	 * @return the valueObject
	 */
	public JSONObject getValueObject() {
		return valueObject;
	}

	/**
	 * @param valueObject
	 *            the valueObject to set
	 */
	public void setValueObject(JSONObject valueObject) {
		this.valueObject = valueObject;
	}

	/**
	 * @return the referenceObject
	 */
	public JSONObject getReferenceObject() {
		return referenceObject;
	}

	/**
	 * @param referenceObject
	 *            the referenceObject to set
	 */
	public void setReferenceObject(JSONObject referenceObject) {
		this.referenceObject = referenceObject;
	}

	/**
	 * @return the associatedObject
	 */
	public JSONObject getAssociateObject() {
		return associatedObject;
	}

	/**
	 * @param associatedObject
	 *            the associatedObject to set
	 */
	public void setAssociatedObject(JSONObject associatedObject) {
		this.associatedObject = associatedObject;
	}

	/**
	 * @return the object
	 */
	public JSONObject getObject() {
		return object;
	}

	/**
	 * @param object
	 *            the object to set
	 */
	public void setObject(JSONObject object) {
		this.object = object;
	}

	/**
	 * @return the isTableAttribute
	 */
	public String getIsTableAttribute() {
		return isTableAttribute;
	}

	/**
	 * @param isTableAttribute
	 *            the isTableAttribute to set
	 */
	public void setIsTableAttribute(String isTableAttribute) {
		this.isTableAttribute = isTableAttribute;
	}

	/**
	 * One input element of an attribute: tag details, value, options and flags for standard or
	 * address fields.
	 */
	public static class Right {
		String tagType;
		String tagName;
		String tagId;
		String value;
		String options;
		String isMandatory;
		String modifiedLabel;
		String numeric;
		String placeHolder;
		String isEnabled;
		String maxLength;
		JSONArray optionValueList;

		boolean isStandardField;
		boolean isAddressField;

		/**
		 * @return the maxLength
		 */
		public String getMaxLength() {
			return maxLength;
		}

		/**
		 * @param maxLength
		 *            the maxLength to set
		 */
		public void setMaxLength(String maxLength) {
			this.maxLength = maxLength;
		}

		/**
		 * @return the tagType
		 */
		public String getTagType() {
			return tagType;
		}

		/**
		 * @param tagType
		 *            the tagType to set
		 */
		public void setTagType(String tagType) {
			this.tagType = tagType;
		}

		/**
		 * @return the tagName
		 */
		public String getTagName() {
			return tagName;
		}

		/**
		 * @param tagName
		 *            the tagName to set
		 */
		public void setTagName(String tagName) {
			this.tagName = tagName;
		}

		/**
		 * @return the tagId
		 */
		public String getTagId() {
			return tagId;
		}

		/**
		 * @param tagId
		 *            the tagId to set
		 */
		public void setTagId(String tagId) {
			this.tagId = tagId;
		}

		/**
		 * @return the value
		 */
		public String getValue() {
			return value;
		}

		/**
		 * @param value
		 *            the value to set
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * @return the options
		 */
		public String getOptions() {
			return options;
		}

		/**
		 * @param options
		 *            the options to set
		 */
		public void setOptions(String options) {
			this.options = options;
		}

		/**
		 * @return the isMandatory
		 */
		public String getIsMandatory() {
			return isMandatory;
		}

		/**
		 * @param isMandatory
		 *            the isMandatory to set
		 */
		public void setIsMandatory(String isMandatory) {
			this.isMandatory = isMandatory;
		}

		/**
		 * @return the modifiedLabel
		 */
		public String getModifiedLabel() {
			return modifiedLabel;
		}

		/**
		 * @param modifiedLabel
		 *            the modifiedLabel to set
		 */
		public void setModifiedLabel(String modifiedLabel) {
			this.modifiedLabel = modifiedLabel;
		}

		/**
		 * @return the numeric
		 */
		public String getNumeric() {
			return numeric;
		}

		/**
		 * @param numeric
		 *            the numeric to set
		 */
		public void setNumeric(String numeric) {
			this.numeric = numeric;
		}

		/**
		 * @return the placeHolder
		 */
		public String getPlaceHolder() {
			return placeHolder;
		}

		/**
		 * @param placeHolder
		 *            the placeHolder to set
		 */
		public void setPlaceHolder(String placeHolder) {
			this.placeHolder = placeHolder;
		}

		/**
		 * @return the isStandardField
		 */
		public boolean isStandardField() {
			return isStandardField;
		}

		/**
		 * @param isStandardField
		 *            the isStandardField to set
		 */
		public void setStandardField(boolean isStandardField) {
			this.isStandardField = isStandardField;
		}

		/**
		 * @return the isAddressField
		 */
		public boolean isAddressField() {
			return isAddressField;
		}

		/**
		 * @param isAddressField
		 *            the isAddressField to set
		 */
		public void setAddressField(boolean isAddressField) {
			this.isAddressField = isAddressField;
		}

		/**
		 * Returns the raw String flag, not a boolean, despite the "is" prefix.
		 */
		public String isEnabled() {
			return isEnabled;
		}

		public void setIsEnabled(String isEnabled) {
			this.isEnabled = isEnabled;
		}

		/**
		 * @return the optionValueList
		 */
		public JSONArray getOptionValueList() {
			return optionValueList;
		}

		/**
		 * @param optionValueList
		 *            the optionValueList to set
		 */
		public void setOptionValueList(JSONArray optionValueList) {
			this.optionValueList = optionValueList;
		}
	}

	public void setAttributeData(JSONObject attributeData) {
		this.attributeData = attributeData;

	}

	public JSONObject getAttributeData() {
		return this.attributeData;
	}

	public void setFormulaObject(JSONObject formulaObject) {
		this.formulaObject = formulaObject;
	}

	public JSONObject getFormulaObject() {
		return this.formulaObject;
	}

	public void setFormulaType(String formulaType) {
		this.formulaType = formulaType;
	}

	public String getFormulaType() {
		return this.formulaType;
	}

	public void setFormulaFormat(String formulaFormat) {
		this.formulaFormat = formulaFormat;
	}

	public String getFormulaFormat() {
		return this.formulaFormat;
	}

	/**
	 * @return the sectionId
	 */
	public String getSectionId() {
		return sectionId;
	}

	/**
	 * @param sectionId
	 *            the sectionId to set
	 */
	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	/**
	 * @return the sectionType
	 */
	public String getSectionType() {
		return sectionType;
	}

	/**
	 * @param sectionType
	 *            the sectionType to set
	 */
	public void setSectionType(String sectionType) {
		this.sectionType = sectionType;
	}

	/**
	 * @return the isInnerSection
	 */
	public String getIsInnerSection() {
		return isInnerSection;
	}

	/**
	 * @param isInnerSection
	 *            the isInnerSection to set
	 */
	public void setIsInnerSection(String isInnerSection) {
		this.isInnerSection = isInnerSection;
	}

	/**
	 * @return the parentSectionId
	 */
	public String getParentSectionId() {
		return parentSectionId;
	}

	/**
	 * @param parentSectionId
	 *            the parentSectionId to set
	 */
	public void setParentSectionId(String parentSectionId) {
		this.parentSectionId = parentSectionId;
	}

	public void setMaxRange(int max) {
		this.maxRange = max;
	}

	public int getMaxRange() {
		return this.maxRange;
	}

	/**
	 * The setter's spelling differs from getSelectedAttribute; both are part of the public API as
	 * written.
	 */
	public void setSelectedAttrubute(JSONObject selectedAttributeObject) {
		this.selectedAttribute = selectedAttributeObject;
	}

	public JSONObject getSelectedAttribute() {
		return this.selectedAttribute;
	}

	public void setTextCase(String textCase) {
		this.textCase = textCase;
	}

	public String getTextCase() {
		return this.textCase;
	}

}
