package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet under the name the line charts use: a line through
 * its entries in the set's first colour, with a dot in each entry's colour.
 */
public class l extends DataSet<Entry> {

    /** The line's Mode: straight segments or a smooth curve. */
    public enum a_2 { LINEAR, CUBIC_BEZIER }

    private a_2 mode = a_2.LINEAR;
    private float lineWidth = 1f;
    private boolean drawFilled;

    public l(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** setDrawValues */
    public void a(boolean enabled) {
        drawValues = enabled;
    }

    /** setDrawFilled: the area under the line is filled in its colour. */
    public void b(boolean enabled) {
        drawFilled = enabled;
    }

    /** setMode */
    public void a(a_2 mode) {
        this.mode = mode;
    }

    /** setLineWidth, in dp. */
    public void a(float width) {
        lineWidth = width;
    }

    public a_2 getMode() {
        return mode;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }
}
