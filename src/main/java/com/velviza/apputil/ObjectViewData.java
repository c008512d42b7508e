package com.velviza.apputil;

import android.graphics.Color;

import java.util.List;

import org.json.JSONArray;

/**
 * Defines the attributes present in ObjectViewData object.
 */
public class ObjectViewData {
    /**This variable holds value of object.
     *
     */
    private String value;
    /**This variable holds labelName of object.
     *
     */
    private String labelName;

    /**
     * Holds the action type for this entry.
     */
    private String actionType;
    /**This variable holds valueColor of object.
     *
     */
    private int valueColor = Color.BLACK;

    /**
     * Holds a key for this entry's value.
     */
    private String valueKey;

    /**
     * Holds this entry's values as a JSON array.
     */
    private JSONArray valueArray;

    /**This variable holds color of object.
     *
     */
    private int color = android.R.color.white;

    /**This variable holds sectionObject of object.
     *
     */
    private String sectionObject;

    /**
     * Holds a URL suffix for this entry.
     */
    private String appendUrl;
    /**This variable holds associationObjectRefId of object.
     *
     */
    private long associationObjectRefId;

    /**
     * Holds the association object id, alongside associationObjectRefId.
     */
    private long associationObjectId;

    /**
     * Reports whether this entry is drawn as a section header rather than as a value row.
     */
    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    public void setSectionHeader(boolean isSectionHeader) {
        this.isSectionHeader = isSectionHeader;
    }

    /**
     * Reports whether the section for this entry may be edited.
     */
    public boolean isSectionEditable() {
        return isSectionEditable;
    }

    public void setSectionEditable(boolean isSectionEditable) {
        this.isSectionEditable = isSectionEditable;
    }
    /**This variable holds contactObjects of object.
     *
     */
    private List<ObjectViewData> contactObjects;

    private boolean hasClick;

    /**
     * Holds delivery instructions for this entry.
     */
    private String deliveryInstructions;

    private boolean isSectionHeader;

    private boolean isSectionEditable;
    /**
     * Its getter is named getTableview, with a lower-case v, unlike the setter setTableView.
     */
    private String tableView;
    /**
     * Reports whether the value is shown in a web view.
     */
    private boolean isWebView;
    private boolean isFollowUpCompleted;
    private boolean isSMSEnabled;

    /**
     * Holds a column name for this entry.
     */
    private String  column;

    public boolean isWebView() {
        return isWebView;
    }

    public void setWebView(boolean webView) {
        isWebView = webView;
    }

    /**
     * Returns the isFollowUpCompleted of ObjectViewData object.
     *
     * @return The isFollowUpCompleted of ObjectViewData object.
     */
    public boolean isFollowUpCompleted() {
        return isFollowUpCompleted;
    }

    /**
     * Sets the follow up completed status.
     *
     * @param isFollowUpCompleted
     *            -The follow up completed status to set.
     */
    public void setFollowUpCompleted(boolean isFollowUpCompleted) {
        this.isFollowUpCompleted = isFollowUpCompleted;
    }

    /**
     * Returns the SMS enable status of ObjectViewData object.
     *
     * @return The SMS enable status of ObjectViewData object.
     */
    public boolean isSMSEnabled() {
        return isSMSEnabled;
    }

    /**
     * Sets the SMS enable status.
     *
     * @param isSMSEnabled
     *            -The SMS enable status to set.
     */
    public void setSMSEnabled(boolean isSMSEnabled) {
        this.isSMSEnabled = isSMSEnabled;
    }

    /**
     * Reports whether this entry reacts to a tap.
     */
    public boolean isHasClick() {
        return hasClick;
    }

    public void setHasClick(boolean hasClick) {
        this.hasClick = hasClick;
    }

    /** Returns the labelName of object.
     *
     * @return The labelName of object.
     */
    public String getLabelName() {
        return labelName;
    }

    /** Sets the labelName.
     *
     * @param labelName -The labelName to be set.
     */
    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getValueKey() {
        return valueKey;
    }

    public void setValueKey(String valueKey) {
        this.valueKey = valueKey;
    }

    public JSONArray getValueArray() {
        return valueArray;
    }

    public void setValueArray(JSONArray valueArray) {
        this.valueArray = valueArray;
    }

    /** Returns the value of object.
     *
     * @return The value of object.
     */
    public String getValue() {
        return value;
    }

    /** Sets the value.
     *
     * @param value -The value to be set.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /** Returns the sectionObject of object.
     *
     * @return The sectionObject of object.
     */
    public String getSectionObject() {
        return sectionObject;
    }

    /** Sets the sectionObject.
     *
     * @param sectionObject -The sectionObject to be set.
     */
    public void setSectionObject(String sectionObject) {
        this.sectionObject = sectionObject;
    }

    /** Returns the associationObjectRefId of object.
     *
     * @return The associationObjectRefId of object.
     */
    public long getAssociationObjectRefId() {
        return associationObjectRefId;
    }

    /** Sets the associationObjectRefId.
     *
     * @param associationObjectRefId -The associationObjectRefId to be set.
     */
    public void setAssociationObjectRefId(long associationObjectRefId) {
        this.associationObjectRefId = associationObjectRefId;
    }

    /** Returns the valueColor of object.
     *
     * @return The valueColor of object.
     */
    public int getValueColor() {
        return valueColor;
    }

    /** Sets the valueColor.
     *
     * @param valueColor -The valueColor to be set.
     */
    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    /** Returns the color of object.
     *
     * @return The color of object.
     */
    public int getColor() {
        return color;
    }

    /** Sets the color.
     *
     * @param color -The color to be set.
     */
    public void setColor(int color) {
        this.color = color;
    }

    /** Returns the contactObjects of object.
     *
     * @return The contactObjects of object.
     */
    public List<ObjectViewData> getContactObjects() {
        return contactObjects;
    }

    /** Sets the contactObjects.
     *
     * @param contactObjects -The contactObjects to be set.
     */
    public void setContactObjects(List<ObjectViewData> contactObjects) {
        this.contactObjects = contactObjects;
    }

    public String getAppendUrl() {
        return appendUrl;
    }

    public void setAppendUrl(String appendUrl) {
        this.appendUrl = appendUrl;
    }

    public long getAssociationObjectId() {
        return associationObjectId;
    }

    public void setAssociationObjectId(long associationObjectId) {
        this.associationObjectId = associationObjectId;
    }

    public String getDeliveryInstructions() {
        return deliveryInstructions;
    }

    public void setDeliveryInstructions(String deliveryInstructions) {
        this.deliveryInstructions = deliveryInstructions;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getTableview() {
        return tableView;
    }

    public void setTableView(String tableView) {
        this.tableView = tableView;
    }


}
