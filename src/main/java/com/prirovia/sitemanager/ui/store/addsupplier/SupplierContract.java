/*
 * Declares the callbacks AddSupplierPresenter makes on its dialog: progress, the save result, and
 * clearing or showing a validation error for a numbered field.
 */
package com.prirovia.sitemanager.ui.store.addsupplier;

import com.prirovia.sitemanager.model.Supplier;

public interface SupplierContract {
    interface SupplierView {
        void showLoading();
        void onSaveSuccess(Supplier supplier);
        void onSaveFailed(String message);
        void clearErrors();
        void showError(String message, int field);
    }
}
