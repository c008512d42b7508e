package com.velviza.ganttchartlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.velviza.ganttchartlibrary.adapter.BaseTableAdapter;
import com.velviza.ganttchartlibrary.adapter.TableAdapter;

/**
 * A table whose header row (row -1) and header column (column -1) stay in place while a drag
 * scrolls the cells: the header row scrolls sideways only, the header column up and down only.
 * Each cell is the adapter's view for it, sized by the adapter's getWidth and getHeight; the views
 * of a previous adapter are offered again to the next one through a Recycler.
 */
public class TableFixHeaders extends ViewGroup {
    private View[][] cells = new View[0][0];
    private int[][] cellTypes = new int[0][0];
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    private int offsetX, offsetY;
    private float lastX, lastY;
    private final int touchSlop;

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(BaseTableAdapter adapter) {
        Recycler recycler = new Recycler(adapter.getViewTypeCount());
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                if (cellTypes[r][c] != TableAdapter.IGNORE_ITEM_VIEW_TYPE && cellTypes[r][c] < adapter.getViewTypeCount()) {
                    recycler.addRecycledView(cells[r][c], cellTypes[r][c]);
                }
            }
        }
        removeAllViews();
        offsetX = 0;
        offsetY = 0;
        int rows = adapter.getRowCount() + 1, columns = adapter.getColumnCount() + 1;
        widths = new int[columns];
        heights = new int[rows];
        cells = new View[rows][columns];
        cellTypes = new int[rows][columns];
        for (int c = 0; c < columns; c++) {
            widths[c] = adapter.getWidth(c - 1);
        }
        for (int r = 0; r < rows; r++) {
            heights[r] = adapter.getHeight(r - 1);
            for (int c = 0; c < columns; c++) {
                int type = adapter.getItemViewType(r - 1, c - 1);
                View convertView = type == TableAdapter.IGNORE_ITEM_VIEW_TYPE ? null : recycler.getRecycledView(type);
                cells[r][c] = adapter.getView(r - 1, c - 1, convertView, this);
                cellTypes[r][c] = type;
            }
        }
        // Cells first, then the header row and column, then the corner, so headers draw on top.
        for (int r = 1; r < rows; r++) {
            for (int c = 1; c < columns; c++) {
                addView(cells[r][c]);
            }
        }
        for (int c = 1; c < columns; c++) {
            addView(cells[0][c]);
        }
        for (int r = 1; r < rows; r++) {
            addView(cells[r][0]);
        }
        if (rows > 0 && columns > 0) {
            addView(cells[0][0]);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                cells[r][c].measure(MeasureSpec.makeMeasureSpec(widths[c], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heights[r], MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(sum(widths, widths.length), widthMeasureSpec),
                resolveSize(sum(heights, heights.length), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeCells();
    }

    /**
     * Keeps the scroll inside the table and puts every cell at its place for it.
     */
    private void placeCells() {
        offsetX = Math.max(0, Math.min(offsetX, sum(widths, widths.length) - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, sum(heights, heights.length) - getHeight()));
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                int x = sum(widths, c) - (c > 0 ? offsetX : 0);
                int y = sum(heights, r) - (r > 0 ? offsetY : 0);
                cells[r][c].layout(x, y, x + widths[c], y + heights[r]);
            }
        }
        invalidate();
    }

    private static int sum(int[] sizes, int count) {
        int total = 0;
        for (int i = 0; i < count; i++) {
            total += sizes[i];
        }
        return total;
    }

    /**
     * Scrolled cells are cut where the fixed headers begin.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                if (cells[r][c] == child) {
                    canvas.save();
                    canvas.clipRect(c > 0 ? widths[0] : 0, r > 0 ? heights[0] : 0, getWidth(), getHeight());
                    boolean more = super.drawChild(canvas, child, drawingTime);
                    canvas.restore();
                    return more;
                }
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            offsetX += Math.round(lastX - event.getX());
            offsetY += Math.round(lastY - event.getY());
            placeCells();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
