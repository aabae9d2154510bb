/*
 * Base dialog fragment for the store screen's forms. It forwards each request to the StoreActivity
 * that hosts it: project id, the live supplier and entry lists, adding and replacing rows,
 * progress display, starting an image crop and network state. The host is captured in onCreate, so
 * none of these methods may be called before that.
 */
package com.prirovia.sitemanager.ui.store;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.Supplier;

import java.util.List;

public class StoreFragment extends DialogFragment {

    private StoreActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the host is some other activity, the field stays null, and every forwarding method
        // then throws a NullPointerException.
        if (getActivity() instanceof StoreActivity){
            activity = (StoreActivity) getActivity();
        }
    }

    public String getProjectId() {
        return activity.getProject().getId();
    }

    public List<Supplier> getSuppliers() {
        return activity.getSuppliers();
    }

    public List<Store> getStores() {
        return activity.getStores();
    }

    public boolean isNetworkConnected() {
        return activity.isNetworkConnected();
    }

    public void startCropFree() {
        activity.startCropFree();
    }

    public void addStore(Store store) {
        activity.addStore(store);
    }

    public void replaceStore(Store store, int position) {
        activity.replaceStore(store, position);
    }

    public void addSupplier(Supplier supplier) {
        activity.addSupplier(supplier);
    }

    public void replaceSupplier(Supplier supplier, int position) {
        activity.replaceSupplier(supplier, position);
    }

    public void showProgressDialog() {
        activity.showProgressDialog();
    }

    public void hideProgressDialog() {
        activity.hideProgressDialog();
    }

    /**
     * A write that failed or was refused: the progress closes, and the form stays open with the
     * reason.
     */
    public void onSaveFailed(String message) {
        activity.hideProgressDialog();
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
