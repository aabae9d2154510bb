package com.prirovia.sitemanager.ui.mix_design.detail;

import android.support.v4.app.Fragment;

import com.prirovia.sitemanager.model.Data;

/**
 * A page of the mix design detail screen: its design is the one that the screen was opened with
 * (extra "DATA").
 */
public class BaseDetailFragment extends Fragment {

    public Data getData() {
        return (Data) getActivity().getIntent().getSerializableExtra("DATA");
    }
}
