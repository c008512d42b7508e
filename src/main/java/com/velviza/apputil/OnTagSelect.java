/*
 * Callback delivering tag options, the chosen tags mapped by key, and whether several may be
 * selected.
 */
package com.velviza.apputil;

import com.velviza.apptivoapp.data.DropDown;

import java.util.List;
import java.util.Map;

public interface OnTagSelect {
    void onTagSelect(List<DropDown> tagDropdown, Map<String, DropDown> selectedTagMap, String syntheticKey, boolean isMultiSelect);
}
