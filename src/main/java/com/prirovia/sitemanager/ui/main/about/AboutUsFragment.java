/*
 * Shows a static about page; onCreateView inflates its layout into the container without attaching
 * it, so the fragment manager can add it.
 */
package com.prirovia.sitemanager.ui.main.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovia.sitemanager.R;

/**
 * A plain page about the app.
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }
}
