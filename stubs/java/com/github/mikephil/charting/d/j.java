package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart's Entry under the name the line charts use: one point of a line.
 */
public class j extends Entry {

    public j(float x, float y) {
        super(x, y);
    }
}
