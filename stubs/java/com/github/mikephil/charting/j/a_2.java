package com.github.mikephil.charting.j;

/**
 * Stand-in for MPAndroidChart's ColorTemplate under the name the line charts use: d is a set of
 * distinct colours for data sets.
 */
public class a_2 {

    public static final int[] d = {
            0xFF2E7D32, 0xFF1565C0, 0xFFEF6C00, 0xFFAD1457, 0xFF00838F
    };
}
