/*
 * Pools detached views so they can be reused, with one last-in-first-out stack per view type,
 * indexed from 0 up to the constructor's count.
 */
package com.velviza.ganttchartlibrary.view;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {
    private Stack<View>[] views;

    public Recycler(int typesOfViews) {
        views = new Stack[typesOfViews];
        for (int typeCount = 0; typeCount < typesOfViews; typeCount++) {
            views[typeCount] = new Stack<View>();
        }
    }

    public void addRecycledView(View view, int type) {
        views[type].push(view);
    }

    /**
     * Returns null when the type's stack is empty; a type outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public View getRecycledView(int type) {
        try {
            return views[type].pop();
        } catch (EmptyStackException e) {
            return null;
        }
    }

}
