package com.velviza.customviews;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Own stand-in for one small (40 dp) action of a FloatingActionsMenu. Its label shows the view's
 * content description (android:contentDescription in the layout) and follows its visibility; the
 * menu places the label beside it.
 */
public class FloatingAction extends FloatingActionButton {

    private final TextView labelView;

    public FloatingAction(Context context, AttributeSet attrs) {
        super(context, attrs, 40);
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        labelView = new TextView(context);
        labelView.setText(getContentDescription());
        labelView.setTextColor(Color.WHITE);
        labelView.setBackgroundColor(0xcc333333);
        labelView.setPadding(pad, pad / 2, pad, pad / 2);
        labelView.setVisibility(getVisibility());
    }

    public TextView getLabelView() {
        return labelView;
    }

    public void setColorNormal(int color) {
        setColor(color);
    }

    public void setIcon(int iconResId) {
        setDrawable(ContextCompat.getDrawable(getContext(), iconResId));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (labelView != null) {
            labelView.setVisibility(visibility);
        }
    }
}
