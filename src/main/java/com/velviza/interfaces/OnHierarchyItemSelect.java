/*
 * Callback giving the id, name and number of a chosen hierarchy item.
 */
package com.velviza.interfaces;

public interface OnHierarchyItemSelect {

	void onHierarchyItemSelect(String itemId, String itemName, String itemNumber);
}
