/*
 * Takes touch handling from an ancestor on ACTION_DOWN and gives it back on ACTION_UP.
 * setViewParent chooses which ancestor is told, and the direct parent is used by default.
 * Over-scrolling asks again, this time through the view's own parent chain.
 */
package com.velviza.customviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 *
 * The reason this class has been added is to override the two events onOverScrolled()
 * and onTouchEvent() from WebView class to prevent scroll event been passed to parent
 * ScrollView once webView scrolling ends.
 *
 */
public class TouchyWebView extends WebView {

    /**
     * Ancestor to notify instead of the direct parent; null means getParent() is used.
     */
    ViewParent mViewParent;


    public TouchyWebView(Context context) {
        super(context);
    }

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewParent(@Nullable ViewParent viewParent) {
        mViewParent = viewParent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only DOWN and UP are handled; other actions, CANCEL included, change nothing here, and
        // every event still reaches WebView's own handling below.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mViewParent == null){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                else {
                    mViewParent.requestDisallowInterceptTouchEvent(true);
                }

                break;
            case MotionEvent.ACTION_UP:
                if (mViewParent == null){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                else {
                    mViewParent.requestDisallowInterceptTouchEvent(false);
                }

                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Called on the WebView itself, so as a ViewGroup it forwards the request up through
        // getParent(), not to mViewParent.
        requestDisallowInterceptTouchEvent(true);
    }
}
