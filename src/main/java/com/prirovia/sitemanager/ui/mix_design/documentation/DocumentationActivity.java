/*
 * Opens the documentation screen. It inflates the layout, sets up the toolbar through the base
 * activity, and shows a title taken from a string resource in the action bar.
 */
package com.prirovia.sitemanager.ui.mix_design.documentation;

import android.os.Bundle;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;

public class DocumentationActivity extends PrebaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentation);
        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.documentation));
    }
}
