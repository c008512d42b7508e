package com.velviza.apptivoapp.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One choice of a drop-down or list: an id and name, plus whatever the screen that built it
 * attaches (type codes, the source JSON, check and enabled state).
 */
public class DropDown {
	private String id;
	private String name;
	private String type;
	private String typeCode;
	private String subject;
	private String dependentId;
	private String customMessage;
	private String conversionRate;
	private JSONObject jsonObject;
	private JSONArray objectArray;
	private JSONArray expenseCategoryItems;
	private JSONArray expenseAttendeeArray;
	private Object objectData;
	private boolean checked;
	private boolean enabled;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDependentId() {
		return dependentId;
	}

	public void setDependentId(String dependentId) {
		this.dependentId = dependentId;
	}

	public String getCustomMessage() {
		return customMessage;
	}

	public void setCustomMessage(String customMessage) {
		this.customMessage = customMessage;
	}

	public String getConversionRate() {
		return conversionRate;
	}

	public void setConversionRate(String conversionRate) {
		this.conversionRate = conversionRate;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public JSONArray getObjectArray() {
		return objectArray;
	}

	public void setObjectArray(JSONArray objectArray) {
		this.objectArray = objectArray;
	}

	public JSONArray getExpenseCategoryItems() {
		return expenseCategoryItems;
	}

	public void setExpenseCategoryItems(JSONArray expenseCategoryItems) {
		this.expenseCategoryItems = expenseCategoryItems;
	}

	public JSONArray getExpenseAttendeeArray() {
		return expenseAttendeeArray;
	}

	public void setExpenseAttendeeArray(JSONArray expenseAttendeeArray) {
		this.expenseAttendeeArray = expenseAttendeeArray;
	}

	public Object getObjectData() {
		return objectData;
	}

	public void setObjectData(Object objectData) {
		this.objectData = objectData;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
