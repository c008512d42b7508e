/*
 * Callbacks to add an associate of a given type, or to remove an associate or an assignee.
 */
package com.velviza.apputil;

import com.velviza.apptivoapp.data.DropDown;

public interface OnUpdateAssociate {
    void updateAssociate(DropDown selectedDropdown, String type);
    void deleteAssociate(DropDown deselectedDropdown);
    void deleteAssignee(DropDown deselectedDropdown);
}
