/*
 * Callbacks for setting up, showing and hiding quick action content.
 */
package com.velviza.apputil;

public interface OnQuickActionTabSelect {
    void onActivityCreated(boolean isFromMultiSelect, boolean isFromAdapterClick);
    void hideQuickActionContent(boolean isAdapterItemClick);
    void showQuickActionContent();
}
