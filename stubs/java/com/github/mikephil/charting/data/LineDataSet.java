package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet: a line through its entries in the set's first colour,
 * with a dot in each entry's colour.
 */
public class LineDataSet extends DataSet<Entry> {

    /** The line's Mode: straight segments or a smooth curve. */
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f;
    private boolean drawFilled;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** The area under the line is filled in its colour. */
    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public Mode getMode() {
        return mode;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }
}
