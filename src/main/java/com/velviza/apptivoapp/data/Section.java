package com.velviza.apptivoapp.data;

import android.view.View;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One section of a form layout with its attributes, inner sections (table sections) and the view
 * that holds it once built. Flags are kept as the strings received, like Attribute's.
 */
public class Section {
	private String id;
	private String label;
	private String type;
	private String sectionType;
	private String lineType;
	private String isEnabled;
	private String titleEnable;
	private boolean isVisible;
	private JSONObject visibleObject;
	private JSONArray actions;
	private int color;
	private boolean viewPrivilege;
	private boolean editPrivilege;
	private boolean createPrivilege;
	private List<Attribute> attributes;
	private List<Section> innerSections;
	private View sectionContainer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSectionType() {
		return sectionType;
	}

	public void setSectionType(String sectionType) {
		this.sectionType = sectionType;
	}

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public String getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String isTitleEnable() {
		return titleEnable;
	}

	public void setTitleEnable(String titleEnable) {
		this.titleEnable = titleEnable;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public JSONObject getVisibleObject() {
		return visibleObject;
	}

	public void setVisibleObject(JSONObject visibleObject) {
		this.visibleObject = visibleObject;
	}

	public JSONArray getActions() {
		return actions;
	}

	public void setActions(JSONArray actions) {
		this.actions = actions;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public boolean isViewPrivilege() {
		return viewPrivilege;
	}

	public void setViewPrivilege(boolean viewPrivilege) {
		this.viewPrivilege = viewPrivilege;
	}

	public boolean isEditPrivilege() {
		return editPrivilege;
	}

	public void setEditPrivilege(boolean editPrivilege) {
		this.editPrivilege = editPrivilege;
	}

	public boolean isCreatePrivilege() {
		return createPrivilege;
	}

	public void setCreatePrivilege(boolean createPrivilege) {
		this.createPrivilege = createPrivilege;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}

	public List<Section> getInnerSections() {
		return innerSections;
	}

	public void setInnerSections(List<Section> innerSections) {
		this.innerSections = innerSections;
	}

	public View getSectionContainer() {
		return sectionContainer;
	}

	public void setSectionContainer(View sectionContainer) {
		this.sectionContainer = sectionContainer;
	}
}
