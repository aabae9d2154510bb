/*
 * Base for the supplier tab pages: on creation it keeps the host activity if that is a
 * SupplierDetailActivity, and getStoreList forwards to it.
 */
package com.prirovia.sitemanager.ui.supplierDetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.prirovia.sitemanager.model.Store;

import java.util.List;

public class SupplierDetailFragment extends Fragment {

    private SupplierDetailActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() instanceof SupplierDetailActivity) {
            activity = (SupplierDetailActivity) getActivity();
        }
    }

    /**
     * Valid only after onCreate and only under a SupplierDetailActivity host, because activity
     * stays null otherwise.
     */
    public List<Store> getStoreList() {
        return activity.getStoreList();
    }

}
