package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description: the chart's description text, which the stand-in
 * charts do not draw.
 */
public class Description extends ComponentBase {
}
