/*
 * Holds a fixed water-cement ratio table keyed first by concrete type and then by exposure index,
 * and returns the stored ratio directly with no interpolation or rounding.
 */
package com.prirovia.sitemanager.ui.mix_design.tables;

import java.text.DecimalFormat;

public class WaterCementRatios {

    private static DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * exposure is an index from 0 to 4 and concreteType is 0 or 1. A combination outside those
     * ranges returns 0. Example: exposure 2, concreteType 1 gives 0.45.
     */
    public static double waterCementRatio(int exposure, int concreteType){
        switch (concreteType){
            case 0:
                // For concreteType 0 the ratio falls from 0.60 at indices 0 and 1 to 0.40 at index
                // 4.
                switch (exposure){
                    case 0:
                        return 0.60;
                    case 1:
                        return 0.60;
                    case 2:
                        return 0.50;
                    case 3:
                        return 0.45;
                    case 4:
                        return 0.40;
                }
            // With concreteType 0 and an exposure outside 0 to 4, execution falls into this case;
            // its switch misses the same way, so the result is still 0.
            case 1:
                switch (exposure){
                    case 0:
                        return 0.55;
                    case 1:
                        return 0.50;
                    case 2:
                        return 0.45;
                    case 3:
                        return 0.45;
                    case 4:
                        return 0.40;
                }
        }
        return 0;
    }
}
