/*
 * Declares the StoreView callbacks that StorePresenter uses to drive the store screen, and
 * StoreActivity implements them. They hide add buttons by permission, toggle the panels, open
 * dialogs and other screens, and add or remove rows after database work.
 */
package com.prirovia.sitemanager.ui.store;

import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.Supplier;

import java.util.List;

public interface StoreContract {

    interface StoreView {
        void hideSupplierFab();

        void hideReceivedFab();

        void hideConsumedFab();

        void openStoreReport();

        void expandSupplierContainer();

        void expandTransactionContainer();

        /**
         * The action code is kept until the ad flow ends.
         */
        void showAdThenProceed(int action);

        void showReceivedDialog();

        void showConsumedDialog();

        void showAddSupplierDialog();

        void addSupplier(Supplier supplier);

        void addStore(Store store);

        void showMessage(String message);

        void onSupplierDeleted(String msg, int position);

        void onStoreDeleted(int position);

        void openSupplierDetail(List<Store> list, Supplier supplier);
    }
}
