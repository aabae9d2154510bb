/*
 * Checks fixed values from the mix design lookup tables: water and air content by size text, a 0
 * or 1 index and a third argument, the water cement ratio by exposure and type index, and z
 * scores, exact on table keys and interpolated between them.
 */
package com.prirovia.sitemanager.ui.mix_design.tables;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MixDesignTablesTest {

    @Test
    public void waterContentFollowsSizeSlumpAndAir() {
        assertEquals(200, SlumpWaterTable.waterContent("20 mm", 0, "80-100 mm"), 0);
        assertEquals(180, SlumpWaterTable.waterContent("20 mm", 1, "80-100 mm"), 0);
        // The size text must match a table key exactly, so "20mm" without the space finds no row
        // and gives 0.
        assertEquals(0, SlumpWaterTable.waterContent("20mm", 0, "80-100 mm"), 0);
        assertEquals(2.0, SlumpWaterTable.airContent("20 mm", 0, 5), 0);
        assertEquals(6.0, SlumpWaterTable.airContent("20 mm", 1, 2), 0);
    }

    @Test
    public void waterCementRatioByExposureAndConcreteType() {
        assertEquals(0.50, WaterCementRatios.waterCementRatio(2, 0), 0);
        assertEquals(0.45, WaterCementRatios.waterCementRatio(2, 1), 0);
        assertEquals(0, WaterCementRatios.waterCementRatio(5, 0), 0);
    }

    @Test
    public void zScoreIsExactOnTheTableAndInterpolatedBetween() {
        assertEquals(1.96, ZScoreTable.zScore(2.5), 0);
        assertEquals(1.73, ZScoreTable.zScore(4.55), 0.005);
    }
}
