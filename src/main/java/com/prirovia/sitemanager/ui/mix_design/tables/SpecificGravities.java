/*
 * Holds the four specific gravity choices, from 2.4 up to 3.0.
 */
package com.prirovia.sitemanager.ui.mix_design.tables;

public class SpecificGravities {
    public static final double[] specificGravities = new double[]{2.4, 2.6, 2.8, 3.0};
}
