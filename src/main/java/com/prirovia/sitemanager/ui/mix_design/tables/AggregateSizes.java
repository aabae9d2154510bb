/*
 * Lists the aggregate size labels that SlumpWaterTable's switches match exactly.
 */
package com.prirovia.sitemanager.ui.mix_design.tables;

public class AggregateSizes {
    public static final String[] sizes = { "10 mm", "12.5 mm", "20 mm", "25 mm", "40 mm", "50 mm", "70 mm", "150 mm" };
}
