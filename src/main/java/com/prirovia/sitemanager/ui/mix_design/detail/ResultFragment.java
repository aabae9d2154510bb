package com.prirovia.sitemanager.ui.mix_design.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Data;
import com.prirovia.sitemanager.ui.mix_design.tables.AggregateSizes;
import com.prirovia.sitemanager.ui.mix_design.tables.SlumpWaterTable;
import com.prirovia.sitemanager.ui.mix_design.tables.TargetStrengths;
import com.prirovia.sitemanager.ui.mix_design.tables.WaterCementRatios;

/**
 * The mix per cubic metre that the tables give for the design: the water-cement ratio allowed for
 * the exposure (its row) and the concrete type (its column), the mixing water and air content by
 * aggregate size, slump and air entrainment, and the cement that carries that water at that ratio.
 */
public class ResultFragment extends BaseDetailFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        Data data = getData();
        String size = AggregateSizes.sizes[data.getMaz_size_ca()];
        double ratio = WaterCementRatios.waterCementRatio(data.getExposure(), data.getConcrete_type());
        double water = SlumpWaterTable.waterContent(size, data.getConcrete_air_type(),
                SlumpWaterTable.slumpRanges[data.getSlump_type()]);
        double air = SlumpWaterTable.airContent(size, data.getConcrete_air_type(), data.getExposure());

        ((TextView) view.findViewById(R.id.target_strength)).setText(
                getString(R.string.mix_target_strength_value, TargetStrengths.targetStrengths[data.getDesign_stn()]));
        ((TextView) view.findViewById(R.id.water_cement_ratio)).setText(getString(R.string.mix_water_cement_ratio_value, ratio));
        ((TextView) view.findViewById(R.id.mixing_water)).setText(getString(R.string.mix_water_value, water));
        ((TextView) view.findViewById(R.id.air_content)).setText(getString(R.string.mix_air_value, air));
        ((TextView) view.findViewById(R.id.cement_content)).setText(getString(R.string.mix_cement_value, water / ratio));
        return view;
    }
}
