/*
 * Inflates the engineering support screen and opens the mix design activity when its
 * open_mix_design view is tapped.
 */
package com.prirovia.sitemanager.support;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.ui.mix_design.mix_main.MixDesignActivity;

/**
 * The engineering tools of the app: for now the concrete mix design.
 */
public class EngineeringSupportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_engineering_support, container, false);
        view.findViewById(R.id.open_mix_design).setOnClickListener(
                v -> startActivity(new Intent(getContext(), MixDesignActivity.class)));
        return view;
    }
}
