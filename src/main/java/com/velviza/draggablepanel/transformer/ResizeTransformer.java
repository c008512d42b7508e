package com.velviza.draggablepanel.transformer;

import android.view.View;
import android.view.ViewGroup;

/**
 * Own stand-in: makes the top view small by changing its layout size, so its content is laid out
 * again in the smaller space.
 */
class ResizeTransformer implements Transformer {

    private final View view;
    private final View bottomView;
    private int width;
    private int height;

    ResizeTransformer(View view, View bottomView) {
        this.view = view;
        this.bottomView = bottomView;
    }

    @Override
    public void maximize() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width != 0) {
            params.width = width;
            params.height = height;
            width = 0;
        }
        view.setLayoutParams(params);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        if (bottomView != null) {
            bottomView.setAlpha(1f);
        }
    }

    @Override
    public void minimize(float xScaleFactor, float yScaleFactor, int marginRight, int marginBottom) {
        View parent = (View) view.getParent();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width == 0) {
            width = params.width;
            height = params.height;
            params.width = Math.round(view.getWidth() / xScaleFactor);
            params.height = Math.round(view.getHeight() / yScaleFactor);
            view.setLayoutParams(params);
        }
        view.setTranslationX(parent.getWidth() - marginRight - params.width - view.getLeft());
        view.setTranslationY(parent.getHeight() - marginBottom - params.height - view.getTop());
        if (bottomView != null) {
            bottomView.setAlpha(0f);
        }
    }
}
