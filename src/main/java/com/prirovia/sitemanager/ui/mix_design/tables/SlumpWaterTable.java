/*
 * Two label-keyed lookup tables used in mix design: water content by aggregate size, slump range
 * and an isAir flag, and air content by aggregate size, isAir flag and an exposure index. Both are
 * plain nested switches with no arithmetic, so a caller gets back exactly the stored entry. String
 * cases are compared with equals, so the labels passed in must match AggregateSizes.sizes and
 * slumpRanges character for character, including the space before mm. Any miss drops through the
 * break statements to a final return of 0, which the caller receives as an ordinary number rather
 * than an error.
 */
package com.prirovia.sitemanager.ui.mix_design.tables;

public class SlumpWaterTable {


    /**
     * The exact slump labels that waterContent's middle switch accepts; a new range needs both an
     * entry here and a matching case there, or lookups with it return 0.
     */
    public static final String[] slumpRanges = new String[]{"30-50 mm", "80-100 mm", "150-180 mm"};

    /**
     * The order of choice is isAir, then slump, then aggSize: isAir picks one of two blocks, slump
     * a row within it and aggSize the entry. Example: ("20 mm", 0, "80-100 mm") goes to case 0,
     * then the 80-100 mm row, then 20 mm, and returns 200; the same size and slump with isAir 1
     * return 180. A null slump throws NullPointerException once isAir is 0 or 1, because a Java
     * string switch rejects null.
     */
    public static double waterContent(String aggSize, int isAir, String slump){

        switch (isAir){
            case 0:
                // Within the isAir 0 block, every row gives less water as the aggregate label gets
                // larger, for example 205 down to 125 in the 30-50 mm row.
                switch (slump){
                    case "30-50 mm":
                        switch (aggSize){
                            case "10 mm":
                                return 205;
                            case "12.5 mm":
                                return 200;
                            case "20 mm":
                                return 185;
                            case "25 mm":
                                return 180;
                            case "40 mm":
                                return 160;
                            case "50 mm":
                                return 155;
                            case "70 mm":
                                return 145;
                            case "150 mm":
                                return  125;
                        }
                        // Reached only when aggSize matched no case in this row; this break leaves
                        // the slump switch, and the break after it leaves the isAir switch, ending
                        // at return 0.
                        break;
                    case "80-100 mm":
                        switch (aggSize){
                            case "10 mm":
                                return 225;
                            case "12.5 mm":
                                return 215;
                            case "20 mm":
                                return 200;
                            case "25 mm":
                                return 195;
                            case "40 mm":
                                return 175;
                            case "50 mm":
                                return 170;
                            case "70 mm":
                                return 160;
                            case "150 mm":
                                return  140;
                        }
                        break;
                    case "150-180 mm":
                        switch (aggSize){
                            case "10 mm":
                                return 240;
                            case "12.5 mm":
                                return 230;
                            case "20 mm":
                                return 210;
                            case "25 mm":
                                return 205;
                            case "40 mm":
                                return 185;
                            case "50 mm":
                                return 180;
                            case "70 mm":
                                return 170;
                            case "150 mm":
                                return  125;
                        }
                        break;
                }
                // Also reached when slump matched none of the three labels.
                break;
            // Same three rows and eight sizes as the isAir 0 block, with each entry at or below
            // its isAir 0 counterpart; for example, 20 mm at 30-50 mm is 165 here against 185
            // there, while 150 mm at 150-180 mm is 125 in both.
            case 1:
                switch (slump){
                    case "30-50 mm":
                        switch (aggSize){
                            case "10 mm":
                                return 180;
                            case "12.5 mm":
                                return 175;
                            case "20 mm":
                                return 165;
                            case "25 mm":
                                return 160;
                            case "40 mm":
                                return 145;
                            case "50 mm":
                                return 140;
                            case "70 mm":
                                return 135;
                            case "150 mm":
                                return  120;
                        }
                        break;
                    case "80-100 mm":
                        switch (aggSize){
                            case "10 mm":
                                return 200;
                            case "12.5 mm":
                                return 190;
                            case "20 mm":
                                return 180;
                            case "25 mm":
                                return 175;
                            case "40 mm":
                                return 160;
                            case "50 mm":
                                return 155;
                            case "70 mm":
                                return 150;
                            case "150 mm":
                                return  135;
                        }
                        break;
                    case "150-180 mm":
                        switch (aggSize){
                            case "10 mm":
                                return 215;
                            case "12.5 mm":
                                return 205;
                            case "20 mm":
                                return 190;
                            case "25 mm":
                                return 185;
                            case "40 mm":
                                return 170;
                            case "50 mm":
                                return 165;
                            case "70 mm":
                                return 160;
                            case "150 mm":
                                return  125;
                        }
                        break;
                }
                break;
        }
        // Shared fallback for an isAir other than 0 or 1, an unknown slump label or an unknown
        // aggregate label.
        return 0;
    }

    /**
     * With isAir 0, exposure is ignored and only the aggregate label decides the result. With
     * isAir 1, exposure selects a row: 0, 1, or the default row for any other value, negatives
     * included. An unknown label or an isAir outside 0 and 1 returns 0. Example: ("20 mm", 0, 5)
     * gives 2.0, and ("20 mm", 1, 2) gives 6.0.
     */
    public static double airContent(String aggSize, int isAir, int exposure){
        // The aggregate labels are the same eight as in waterContent, so a label valid there is
        // valid here too.
        switch (isAir) {
            case 0:
                switch (aggSize) {
                    case "10 mm":
                        return 3;
                    case "12.5 mm":
                        return 2.5;
                    case "20 mm":
                        return 2.0;
                    case "25 mm":
                        return 1.5;
                    case "40 mm":
                        return 1.0;
                    case "50 mm":
                        return 0.5;
                    case "70 mm":
                        return 0.3;
                    case "150 mm":
                        return 0.2;
                }
                break;
            case 1:
                // In each exposure row the value never rises as the aggregate gets larger, and
                // each size gets more air as exposure moves from 0 to 1 to the default row; for
                // example, 10 mm gives 4.5, then 6, then 7.5.
                switch (exposure) {
                    case 0:
                        switch (aggSize) {
                            case "10 mm":
                                return 4.5;
                            case "12.5 mm":
                                return 4.0;
                            case "20 mm":
                                return 3.5;
                            case "25 mm":
                                return 3.0;
                            case "40 mm":
                                return 2.5;
                            case "50 mm":
                                return 2.0;
                            case "70 mm":
                                return 1.5;
                            case "150 mm":
                                return 1.0;
                        }
                        // An unmatched label under exposure 0 breaks out of the exposure switch;
                        // case 1 has no statements after that switch, so the method reaches return
                        // 0.
                        break;
                    case 1:
                        switch (aggSize) {
                            case "10 mm":
                                return 6;
                            case "12.5 mm":
                                return 5.5;
                            case "20 mm":
                                return 5.0;
                            case "25 mm":
                                return 4.5;
                            case "40 mm":
                                return 4.5;
                            case "50 mm":
                                return 4.0;
                            case "70 mm":
                                return 3.5;
                            case "150 mm":
                                return 3.0;
                        }
                        break;
                    // Catches every exposure other than 0 or 1, so this row also answers
                    // out-of-range inputs.
                    default:
                        // No break follows this switch, and none is needed: an unmatched label
                        // simply leaves both enclosing switches and reaches return 0.
                        switch (aggSize) {
                            case "10 mm":
                                return 7.5;
                            case "12.5 mm":
                                return 7.0;
                            case "20 mm":
                                return 6.0;
                            case "25 mm":
                                return 6.0;
                            case "40 mm":
                                return 5.5;
                            case "50 mm":
                                return 5.0;
                            case "70 mm":
                                return 4.5;
                            case "150 mm":
                                return 4.0;
                        }
                }
        }
        return 0;
    }


}
