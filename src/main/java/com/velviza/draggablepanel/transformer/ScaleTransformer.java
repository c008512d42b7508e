package com.velviza.draggablepanel.transformer;

import android.view.View;

/**
 * Own stand-in: makes the top view small by scaling it, so its content keeps its layout.
 */
class ScaleTransformer implements Transformer {

    private final View view;
    private final View bottomView;

    ScaleTransformer(View view, View bottomView) {
        this.view = view;
        this.bottomView = bottomView;
    }

    @Override
    public void maximize() {
        view.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f);
        if (bottomView != null) {
            bottomView.setAlpha(1f);
        }
    }

    @Override
    public void minimize(float xScaleFactor, float yScaleFactor, int marginRight, int marginBottom) {
        View parent = (View) view.getParent();
        view.setPivotX(view.getWidth());
        view.setPivotY(view.getHeight());
        view.animate().scaleX(1f / xScaleFactor).scaleY(1f / yScaleFactor)
                .translationX(parent.getWidth() - marginRight - view.getRight())
                .translationY(parent.getHeight() - marginBottom - view.getBottom());
        if (bottomView != null) {
            bottomView.setAlpha(0f);
        }
    }
}
