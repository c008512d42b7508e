package com.velviza.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Own stand-in for a floating action menu: a main plus button under the FloatingAction children
 * of the layout, each shown with its label to its left while the menu is expanded. A tap on the
 * main button expands or collapses it.
 */
public class FloatingActionsMenu extends LinearLayout {

    private final LinearLayout actions;
    private final FloatingActionButton mainButton;
    private boolean expanded;
    private LinearLayout transparentView;
    private FrameLayout touchView;

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
        actions = new LinearLayout(context);
        actions.setOrientation(VERTICAL);
        actions.setGravity(Gravity.RIGHT);
        actions.setVisibility(GONE);
        mainButton = new FloatingActionButton(context, null);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
    }

    /**
     * Moves the layout's children into rows of label and button above the main button.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int margin = Math.round(8 * getResources().getDisplayMetrics().density);
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, 0, margin, margin);
            if (child instanceof FloatingAction) {
                LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                labelParams.rightMargin = margin;
                row.addView(((FloatingAction) child).getLabelView(), labelParams);
            }
            row.addView(child);
            actions.addView(row);
        }
        addView(actions);
        addView(mainButton);
    }

    /**
     * While the menu is expanded the content view is faded and a tap on the frame around the menu
     * collapses it; collapsed, the frame lets touches through.
     */
    public void setTransparentView(LinearLayout transparentView, FrameLayout touchView) {
        this.transparentView = transparentView;
        this.touchView = touchView;
        touchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
        touchView.setClickable(expanded);
    }

    public void collapse() {
        setExpanded(false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        actions.setVisibility(expanded ? VISIBLE : GONE);
        if (transparentView != null) {
            transparentView.setAlpha(expanded ? 0.3f : 1f);
            touchView.setBackgroundColor(expanded ? 0x66ffffff : Color.TRANSPARENT);
            touchView.setClickable(expanded);
        }
    }
}
