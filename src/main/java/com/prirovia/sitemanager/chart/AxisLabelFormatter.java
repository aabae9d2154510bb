/*
 * Turns a chart axis value into its text label by using the value as an index into the given list.
 */
package com.prirovia.sitemanager.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class AxisLabelFormatter implements IAxisValueFormatter {
    private List<String> labels;

    public AxisLabelFormatter(List<String> labels){
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast drops the fraction, so 2.7 picks index 2; a value outside the list's range
        // throws IndexOutOfBoundsException.
        return labels.get((int)value);
    }
}
