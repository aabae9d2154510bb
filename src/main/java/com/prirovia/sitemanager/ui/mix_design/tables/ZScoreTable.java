/*
 * Converts a percentage into a z-score from a six-point table. An exact table value returns its
 * paired z-score, and anything else is interpolated linearly between its two neighbours. Example:
 * 2.0 lies between 1.0 and 2.5, giving 2.33 + (1.96 - 2.33) / 1.5 × 1.0 ≈ 2.08.
 */
package com.prirovia.sitemanager.ui.mix_design.tables;

public class ZScoreTable {

    private static double[] percentBelow = new double[]{0.1, 0.6, 1.0, 2.5, 6.6, 16.0};

    private static double[] zScores = new double[]{3.09, 2.50, 2.33, 1.96, 1.50, 1};

    public static double zScore(double percent){
        double z = 0;

        if (findExactIndex(percent) != -1){
            z = zScores[findExactIndex(percent)];
        }else {
            int[] index = findBracketIndices(percent);
            z = Interpolator.interpolate(percent, percentBelow[index[0]], percentBelow[index[1]], zScores[index[0]], zScores[index[1]]);
        }
        return z;
    }

    private static int findExactIndex(double d) {
        for (int i = 0; i < percentBelow.length; i++) {
            if (percentBelow[i] == d) return i;
        }
        return -1;
    }

    /**
     * Finds the first entry above d and pairs it with the one before it; this relies on
     * percentBelow being ascending, and d must lie strictly between 0.1 and 16.0 for both indices
     * to be valid.
     */
    private static int[] findBracketIndices(double d) {
        int[] indices = new int[2];
        for (int i = 0; i < percentBelow.length; i++) {
            if (percentBelow[i] > d) {
                indices[1] = i;
                indices[0] = i - 1;
                break;
            }
        }
        return indices;
    }
}
