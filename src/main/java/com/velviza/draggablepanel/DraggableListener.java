package com.velviza.draggablepanel;

/**
 * Listener to handle layouts
 */
interface DraggableListener {
    /**
     * Called once the panel has settled fully expanded.
     */
    void onMaximized();

    /**
     * Called once the panel has settled in its reduced state.
     */
    void onMinimized();

    void onClosedToLeft();

    void onClosedToRight();
}
