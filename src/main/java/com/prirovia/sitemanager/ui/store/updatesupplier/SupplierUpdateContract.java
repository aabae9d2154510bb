/*
 * Declares the callbacks UpdateSupplierPresenter makes on its dialog: progress, the update result,
 * and clearing or showing a validation error for a numbered field.
 */
package com.prirovia.sitemanager.ui.store.updatesupplier;

import com.prirovia.sitemanager.model.Supplier;

public interface SupplierUpdateContract {
    interface SupplierUpdateView {
        void showLoading();
        void onUpdateSuccess(Supplier supplier);
        void onSaveFailed(String message);
        void clearErrors();
        void showError(String message, int field);
    }
}
