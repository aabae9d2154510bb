/*
 * Linearly interpolates between (x1, y1) and (x2, y2); interpolate(2, 1, 3, 10, 20) gives 15.
 */
package com.prirovia.sitemanager.ui.mix_design.tables;

public class Interpolator {

    public static double interpolate(double x, double x1, double x2, double y1, double y2){
        return y1 + ((y2 - y1) / (x2 - x1)) * (x - x1);
    }
}
