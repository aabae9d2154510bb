/*
 * Defines the callbacks a store-entry screen gives its presenter: field errors, autocomplete
 * suggestions, supplier selection, filling the form for an edit, and progress. It also covers the
 * submitted, image-URL-ready, saved and failed steps a save passes through in turn.
 */
package com.prirovia.sitemanager.ui.store.entry;

import com.prirovia.sitemanager.model.Store;

import java.util.List;

public interface StoreEntryContract {
    interface StoreEntryView{
        /**
         * field picks the field to flag: 1 name, 2 supplier, 3 invoice, 4 quantity, 5 unit, 6
         * image.
         */
        void showError(String msg, int field);
        void onStoreSubmitted(Store store);
        void onImageUrlReady(Store store,String url);
        void setItemSuggestions(List<String> suggestions);
        void setUnitSuggestions(List<String> suggestions);
        void clearErrors();
        void onStoreSaved(Store store);
        void onSaveFailed(String message);
        void selectSupplier(int index);
        void showStore(Store store);
        void showLoading();
    }
}
