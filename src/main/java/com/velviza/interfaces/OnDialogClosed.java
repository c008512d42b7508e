package com.velviza.interfaces;

/**
 * Callback for when a dialog is closed or cancelled.
 */
public interface OnDialogClosed {
    /**
     * The two callbacks let a caller treat a normal close and a cancel differently.
     */
    void onDialogClosed();
    void onDialogCancelled();
}
