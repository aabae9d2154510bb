package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend: the data sets' labels, which the stand-in charts do not
 * draw.
 */
public class Legend extends ComponentBase {
}
