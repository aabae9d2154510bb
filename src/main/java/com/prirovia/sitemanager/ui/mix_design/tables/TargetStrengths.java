/*
 * Lists the ten target strengths, 10 to 55, that AirContentTable recognises.
 */
package com.prirovia.sitemanager.ui.mix_design.tables;

public class TargetStrengths {

    public static final int[] targetStrengths = new int[]{10, 15, 20, 25, 30, 35, 40, 45, 50, 55};
}
