package com.velviza.draggablepanel.transformer;

/**
 * Own stand-in: moves a panel's top view between its full size and a small copy in the bottom
 * right corner of its parent; the bottom view, if any, is hidden while the top view is small.
 */
public interface Transformer {

    void maximize();

    /**
     * The view's width and height are divided by the factors; its bottom right corner ends
     * marginRight and marginBottom pixels inside its parent's.
     */
    void minimize(float xScaleFactor, float yScaleFactor, int marginRight, int marginBottom);
}
