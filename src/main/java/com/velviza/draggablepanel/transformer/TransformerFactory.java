package com.velviza.draggablepanel.transformer;

import android.view.View;

/**
 * Return transformers depending on if we want to resize fragment or not.
 */
public class TransformerFactory {

    /**
     * Builds a new transformer on every call; true resizes both views, false scales them instead.
     */
    public Transformer getTransformer(boolean resizeFragments, View topFragment, View bottomFragment) {
        if (resizeFragments) {
            return new ResizeTransformer(topFragment, bottomFragment);
        } else {
            return new ScaleTransformer(topFragment, bottomFragment);
        }
    }
}
