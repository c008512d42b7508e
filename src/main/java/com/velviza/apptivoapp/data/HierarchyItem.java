package com.velviza.apptivoapp.data;

import java.util.List;

/**
 * One node of a menu hierarchy (for example warehouse > zone), with its child items.
 */
public class HierarchyItem {
	private String id;
	private String name;
	private String groupName;
	private String parentId;
	private String warehouseId;
	private String warehouseName;
	private String zoneId;
	private String zoneName;
	private List<HierarchyItem> hierarchItems;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public List<HierarchyItem> getHierarchItems() {
		return hierarchItems;
	}

	public void setHierarchItems(List<HierarchyItem> hierarchItems) {
		this.hierarchItems = hierarchItems;
	}
}
