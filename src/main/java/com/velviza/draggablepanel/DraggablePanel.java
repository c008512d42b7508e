package com.velviza.draggablepanel;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.velviza.draggablepanel.transformer.Transformer;
import com.velviza.draggablepanel.transformer.TransformerFactory;

/**
 * Own stand-in for a draggable panel: shows the top fragment in a view of the top view height
 * across the panel. Minimized, that view shrinks by the scale factors into the bottom right corner
 * (the margins away from it) and the rest of the panel lets touches through; a tap on the small
 * view maximizes it again when click to maximize is on. closeToLeft slides it out and hides the
 * panel.
 */
public class DraggablePanel extends FrameLayout {

    private FragmentManager fragmentManager;
    private Fragment topFragment;
    private float xScaleFactor = 2f;
    private float yScaleFactor = 2f;
    private int topViewHeight = LayoutParams.MATCH_PARENT;
    private int topFragmentMarginRight;
    private int topFragmentMarginBottom;
    private boolean clickToMaximizeEnabled;
    private boolean maximized = true;
    private FrameLayout topView;
    private Transformer transformer;

    public DraggablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setTopFragment(Fragment topFragment) {
        this.topFragment = topFragment;
    }

    public void setXScaleFactor(float xScaleFactor) {
        this.xScaleFactor = xScaleFactor;
    }

    public void setYScaleFactor(float yScaleFactor) {
        this.yScaleFactor = yScaleFactor;
    }

    public void setTopViewHeight(int topViewHeight) {
        this.topViewHeight = topViewHeight;
    }

    public void setTopFragmentMarginRight(int topFragmentMarginRight) {
        this.topFragmentMarginRight = topFragmentMarginRight;
    }

    public void setTopFragmentMarginBottom(int topFragmentMarginBottom) {
        this.topFragmentMarginBottom = topFragmentMarginBottom;
    }

    public void setClickToMaximizeEnabled(boolean clickToMaximizeEnabled) {
        this.clickToMaximizeEnabled = clickToMaximizeEnabled;
    }

    /**
     * Puts the top view back into the panel (removeAllViews takes it out) and shows the top
     * fragment in it, in place of the one shown before.
     */
    public void initializeView() {
        if (topView == null) {
            topView = new FrameLayout(getContext());
            topView.setId(generateViewId());
            transformer = new TransformerFactory().getTransformer(false, topView, null);
        }
        if (topView.getParent() == null) {
            addView(topView);
        }
        topView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, topViewHeight));
        fragmentManager.beginTransaction().replace(topView.getId(), topFragment).commit();
    }

    public void maximize() {
        topView.setTranslationX(0f);
        transformer.maximize();
        maximized = true;
    }

    public void minimize() {
        transformer.minimize(xScaleFactor, yScaleFactor, topFragmentMarginRight, topFragmentMarginBottom);
        maximized = false;
    }

    public boolean isMaximized() {
        return maximized;
    }

    public void closeToLeft() {
        topView.animate().translationX(-getWidth()).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !maximized && clickToMaximizeEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnTopView(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            maximize();
        }
        return true;
    }

    private boolean isOnTopView(MotionEvent ev) {
        float[] point = {ev.getX() - topView.getLeft(), ev.getY() - topView.getTop()};
        Matrix inverse = new Matrix();
        topView.getMatrix().invert(inverse);
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] < topView.getWidth() && point[1] < topView.getHeight();
    }
}
