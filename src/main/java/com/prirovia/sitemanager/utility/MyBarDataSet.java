package com.prirovia.sitemanager.utility;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Bars coloured by sign: the first colour for values of 0 and above, the second below 0.
 */
public class MyBarDataSet extends BarDataSet {

    public MyBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public int getColor(int index) {
        return getColors().get(getEntryForIndex(index).getY() >= 0 ? 0 : 1);
    }
}
