package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis: the value range shown and how its labels and lines are
 * drawn.
 */
public class YAxis extends AxisBase {

    /** YAxisLabelPosition: the labels outside or inside the chart's area. */
    public enum b_2 { OUTSIDE_CHART, INSIDE_CHART }

    private b_2 labelPosition = b_2.OUTSIDE_CHART;
    private boolean drawLabels = true;
    private boolean drawAxisLine = true;
    private boolean drawZeroLine;
    private float spaceTop = 10f;
    private float axisMinimum = Float.NaN;

    /** setLabelCount; force (exactly that many labels) is how the stand-in always draws them. */
    public void a(int count, boolean force) {
        a(count);
    }

    /** setPosition */
    public void a(b_2 position) {
        labelPosition = position;
    }

    /** setDrawLabels */
    public void c(boolean enabled) {
        drawLabels = enabled;
    }

    /** setDrawAxisLine */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** setDrawZeroLine */
    public void e(boolean enabled) {
        drawZeroLine = enabled;
    }

    /** setSpaceTop: room above the highest value, in percent of the range. */
    public void g(float percent) {
        spaceTop = percent;
    }

    /** setAxisMinimum */
    public void b(float min) {
        axisMinimum = min;
    }

    public b_2 getLabelPosition() {
        return labelPosition;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    /** NaN when not set: the range then follows the data. */
    public float getAxisMinimum() {
        return axisMinimum;
    }
}
