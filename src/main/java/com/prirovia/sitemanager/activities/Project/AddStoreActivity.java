/*
 * Shows the add-store layout and nothing else. It extends AppCompatActivity directly, so none of
 * the shared base helpers apply.
 */
package com.prirovia.sitemanager.activities.Project;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prirovia.sitemanager.R;

public class AddStoreActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_store);
    }
}
