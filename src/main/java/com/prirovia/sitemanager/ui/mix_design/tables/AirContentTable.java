/*
 * Maps a target strength to a fixed air content: 3.5 for 10 and 15, 4.0 for 20 and 25, 6.0 for 30
 * through 55, and 0 for any other value, including strengths between the listed steps.
 */
package com.prirovia.sitemanager.ui.mix_design.tables;

public class AirContentTable {

    public static double airContent(int targetStrength){
        switch (targetStrength){
            case 10:
                return 3.5;
            case 15:
                return 3.5;
               case 20:
                return 4.00;
            case 25:
                return 4.00;
            case 30:
                return 6.00;
            case 35:
                return 6.00;
            case 40:
                return 6.00;
            case 45:
                return 6.00;
            case 50:
                return 6.00;
            case 55:
                return 6.00;
        }
        return 0;
    }
}
