package com.velviza.apputil;

/**
 * Callback for changes to object data.
 */
public interface OnActivityCreate {

    /**
     * Notifies that the object data was modified.
     * @param isEditMode, value for edit mode
     * @param isNeedViewUpdate according to need to update value
     */
    void objectDataModified(boolean isEditMode, boolean isNeedViewUpdate);
}
