package com.velviza.apptivoapp.data;

import java.util.List;

/**
 * One custom attribute: its id, type, a single value and an optional list of values; the list may
 * be null when only the single value is used.
 */
public class CustomAttribute {
	String customAttributeId;
	String customAttributeType;
	String customAttributeValue;
	List<AttributeValue> attributeValues;

	/**
	 * @return the customAttributeId
	 */
	public String getCustomAttributeId() {
		return customAttributeId;
	}

	/**
	 * @param customAttributeId
	 *            the customAttributeId to set
	 */
	public void setCustomAttributeId(String customAttributeId) {
		this.customAttributeId = customAttributeId;
	}

	/**
	 * @return the customAttributeType
	 */
	public String getCustomAttributeType() {
		return customAttributeType;
	}

	/**
	 * @param customAttributeType
	 *            the customAttributeType to set
	 */
	public void setCustomAttributeType(String customAttributeType) {
		this.customAttributeType = customAttributeType;
	}

	/**
	 * @return the customAttributeValue
	 */
	public String getCustomAttributeValue() {
		return customAttributeValue;
	}

	/**
	 * @param customAttributeValue
	 *            the customAttributeValue to set
	 */
	public void setCustomAttributeValue(String customAttributeValue) {
		this.customAttributeValue = customAttributeValue;
	}

	/**
	 * @return the attributeValues
	 */
	public List<AttributeValue> getAttributeValues() {
		return attributeValues;
	}

	/**
	 * @param attributeValues
	 *            the attributeValues to set
	 */
	public void setAttributeValues(List<AttributeValue> attributeValues) {
		this.attributeValues = attributeValues;
	}

}
