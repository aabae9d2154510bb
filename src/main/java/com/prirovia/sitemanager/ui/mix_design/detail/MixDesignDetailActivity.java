/*
 * Shows one mix design on two pages, ResultFragment in the result container and InfoFragment in
 * the info container, under a toolbar with a title from resources. ResultFragment reads the design
 * from this activity's intent extra "DATA" through BaseDetailFragment.
 */
package com.prirovia.sitemanager.ui.mix_design.detail;

import android.os.Bundle;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.ui.mix_design.detail.info.InfoFragment;

/**
 * One mix design (extra "DATA"): the mix that the tables give for it, then its inputs.
 */
public class MixDesignDetailActivity extends PrebaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_design_detail);
        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.mix_detail_title));

        // On recreation the fragment manager restores both fragments itself, so adding them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.result_container, new ResultFragment())
                    .add(R.id.info_container, new InfoFragment())
                    .commit();
        }
    }
}
