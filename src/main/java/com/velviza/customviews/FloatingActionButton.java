package com.velviza.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Own stand-in for a floating action button: a filled circle (56 dp unless sized otherwise) with
 * its icon in the middle, or a white plus sign while no icon is set.
 */
public class FloatingActionButton extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private Drawable drawable;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 56);
    }

    FloatingActionButton(Context context, AttributeSet attrs, int sizeDp) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        size = Math.round(sizeDp * density);
        circlePaint.setColor(0xffff4081);
        plusPaint.setColor(Color.WHITE);
        plusPaint.setStrokeWidth(2 * density);
        setClickable(true);
    }

    public void setColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, circlePaint);
        int half = Math.round(r / 2);
        if (drawable != null) {
            drawable.setBounds(Math.round(cx) - half, Math.round(cy) - half, Math.round(cx) + half, Math.round(cy) + half);
            drawable.draw(canvas);
        } else {
            canvas.drawLine(cx - half, cy, cx + half, cy, plusPaint);
            canvas.drawLine(cx, cy - half, cx, cy + half, plusPaint);
        }
    }
}
