// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.data;

/**
 * One point of a data set: its position x on the category axis and its value y.
 */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
