/*
 * Displays one mix design's input values as read-only text. onCreate builds the presenter with
 * this fragment as its listener. onCreateView inflates the layout, and bindViews looks up every
 * TextView before asking the presenter to show the record from getData(). The presenter passes the
 * record straight back to showData. showData writes the numeric fields as plain text and turns
 * each coded integer field into a label taken from a string-array resource.
 */
package com.prirovia.sitemanager.ui.mix_design.detail.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Data;
import com.prirovia.sitemanager.ui.mix_design.detail.BaseDetailFragment;

public class InfoFragment extends BaseDetailFragment implements InfoContract.DataListener {

    private TextView spGrCoarse;
    private TextView spGrFine, finenessModulus, dryRoddedBulkDensity, designStn;
    private TextView maxSizeOfAggregate, slump, concreteType, airEntrainedType, exposureCond;
    private TextView absorptionCapacityOfCa, moistureContentOfFa;

    private InfoPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onCreateView runs, because bindViews calls it.
        presenter = new InfoPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        spGrCoarse = view.findViewById(R.id.sp_gr_coarse);
        spGrFine = view.findViewById(R.id.sp_gr_fine);
        finenessModulus = view.findViewById(R.id.fineness_modulus);
        dryRoddedBulkDensity = view.findViewById(R.id.dry_rodded_bulk_density);
        designStn = view.findViewById(R.id.design_stn);
        maxSizeOfAggregate = view.findViewById(R.id.max_size_of_aggregate);
        slump = view.findViewById(R.id.slump);
        concreteType = view.findViewById(R.id.concrete_type);
        airEntrainedType = view.findViewById(R.id.air_entrained_type);
        exposureCond = view.findViewById(R.id.exposure_cond);
        absorptionCapacityOfCa = view.findViewById(R.id.absorption_capacity_of_ca);
        moistureContentOfFa = view.findViewById(R.id.moisture_content_of_fa);

        // This call must come after every findViewById above, because showData writes to all
        // twelve TextViews at once. The record must be non-null, since showData reads it without a
        // check.
        presenter.showData(getData());
    }

    @Override
    public void showData(Data data) {
        // These four values are shown as they are. String.valueOf turns a number into its decimal
        // text.
        spGrCoarse.setText(String.valueOf(data.getSp_gr_ca()));
        spGrFine.setText(String.valueOf(data.getSp_gr_fa()));
        finenessModulus.setText(String.valueOf(data.getFm_fa()));
        dryRoddedBulkDensity.setText(String.valueOf(data.getBulk_density_ca()));

        // From here on, each integer field is an index into its string array. For example, a
        // design_stn of 2 shows the third entry of stn_array. A stored value outside an array's
        // bounds throws ArrayIndexOutOfBoundsException and the screen is not filled.
        designStn.setText(getResources().getStringArray(R.array.stn_array)[data.getDesign_stn()]);
        maxSizeOfAggregate.setText(getResources().getStringArray(R.array.max_size_array)[data.getMaz_size_ca()]);
        slump.setText(getResources().getStringArray(R.array.slump_range)[data.getSlump_type()]);
        concreteType.setText(getResources().getStringArray(R.array.concrete_type_array)[data.getConcrete_type()]);

        airEntrainedType.setText(getResources().getStringArray(R.array.air_concrete_type_array)[data.getConcrete_air_type()]);
        exposureCond.setText(getResources().getStringArray(R.array.exposure_array)[data.getExposure()]);

        absorptionCapacityOfCa.setText(getResources().getStringArray(R.array.ca_absorption_array)[data.getAbsorption_capacity_of_ca()]);
        moistureContentOfFa.setText(getResources().getStringArray(R.array.fa_moisture_array)[data.getSurface_moisture_of_fa()]);
    }
}
