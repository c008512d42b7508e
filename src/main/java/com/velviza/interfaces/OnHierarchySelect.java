/*
 * Callback passing a hierarchy sub-list with its module, field and parent category id.
 */
package com.velviza.interfaces;

import com.velviza.apptivoapp.data.HierarchyItem;

import java.util.List;

public interface OnHierarchySelect {

	void onHierarchySubList(List<HierarchyItem> hierarchyItems, String moduleName, String fieldName, long parentCategoryId);
}
