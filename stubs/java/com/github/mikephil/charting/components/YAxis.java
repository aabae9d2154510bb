package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis: the value range shown and how its labels and lines are
 * drawn.
 */
public class YAxis extends AxisBase {

    /** The labels outside or inside the chart's area. */
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition labelPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean drawLabels = true;
    private boolean drawAxisLine = true;
    private boolean drawZeroLine;
    private float spaceTop = 10f;
    private float axisMinimum = Float.NaN;

    /** Force (exactly that many labels) is how the stand-in always draws them. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
    }

    public void setPosition(YAxisLabelPosition position) {
        labelPosition = position;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    /** Room above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public YAxisLabelPosition getLabelPosition() {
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
