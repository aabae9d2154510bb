package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.ChartData;

import java.util.Arrays;

/**
 * Stand-in for MPAndroidChart's LineData under the name the line charts use: the line sets of a
 * line chart.
 */
public class k extends ChartData<l> {

    public k(l... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
