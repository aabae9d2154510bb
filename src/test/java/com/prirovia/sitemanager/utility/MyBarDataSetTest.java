/*
 * Checks that MyBarDataSet chooses each bar's colour from the sign of its value. With colours {10,
 * 20}, the bars of 300 and 0 get the first colour and the bar of -200 gets the second, so zero
 * counts with the positive values.
 */
package com.prirovia.sitemanager.utility;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;

import java.util.Arrays;

public class MyBarDataSetTest {

    @Test
    public void colourFollowsTheSignOfEachBar() {
        MyBarDataSet set = new MyBarDataSet(Arrays.asList(new BarEntry(0, 300f), new BarEntry(1, 0f), new BarEntry(2, -200f)), "cash");
        set.setColors(new int[]{10, 20});
        assertEquals(10, set.getColor(0));
        assertEquals(10, set.getColor(1));
        assertEquals(20, set.getColor(2));
    }
}
