/*
 * Callbacks StoreFormPresenter uses to drive the store form: suggestion values, form filling,
 * field errors by numeric code, progress and the outcome of a save.
 */
package com.prirovia.sitemanager.ui.store.form;

import com.prirovia.sitemanager.model.Store;

public interface StoreFormContract {

    public interface StoreFormView {

        void showProgress();

        void addItemName(String itemName);

        void addUnit(String unit);

        void fillForm(Store store);

        void showFieldError(String error, int field);

        void onStoreAdded(Store store);

        void onStoreUpdated(Store store);

        void onSaveFailed(String message);
    }
}
