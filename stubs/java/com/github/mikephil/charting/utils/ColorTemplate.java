package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's ColorTemplate: COLORFUL_COLORS is a set of distinct colours for
 * data sets.
 */
public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            0xFF2E7D32, 0xFF1565C0, 0xFFEF6C00, 0xFFAD1457, 0xFF00838F
    };
}
