/*
 * Holds the store screen's logic between StoreActivity and the project's database nodes, reached
 * through MyDatabaseRef. Each load reads its node once and hands rows to the view one at a time.
 * Deletes remove a node by writing null and tell the view from the completion callback. Many
 * methods pass a tap straight back to a view method. A supplier named as the source of any entry
 * cannot be deleted.
 */
package com.prirovia.sitemanager.ui.store;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.Supplier;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

import java.util.ArrayList;
import java.util.List;

public class StorePresenter {

    private StoreContract.StoreView view;
    private String projectId;
    private MyDatabaseRef databaseRef;

    public StorePresenter(StoreContract.StoreView view, String projectId) {
        this.view = view;
        this.projectId = projectId;
        databaseRef = new MyDatabaseRef();
    }

    /**
     * A null permission hides nothing. A storeWrite of 0 hides the three add buttons, while the
     * report button stays.
     */
    public void applyPermission(ProjectPermission permission) {
        if (permission != null) {
            if (permission.getStoreWrite() == 0) {
                view.hideSupplierFab();
                view.hideReceivedFab();
                view.hideConsumedFab();
            }
        }
    }

    public void loadSuppliers() {
        // The query orders by supplierName and getChildren iterates in that order, so suppliers
        // reach the view sorted by name. It is read once, so later database changes are not picked
        // up.
        databaseRef.getSupplierRef(projectId).orderByChild("supplierName").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    for (DataSnapshot data : snapshot.getChildren()) {
                        Supplier supplier = data.getValue(Supplier.class);
                        view.addSupplier(supplier);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void loadStores() {
        // This query has no ordering and is read once. Each entry goes to addStore, which puts it
        // at the top of the list.
        databaseRef.getStoreRef(projectId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    for (DataSnapshot data : snapshot.getChildren()) {
                        view.addStore(data.getValue(Store.class));
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void onAdClosed(int action) {
        // Only code 4, which the report button uses, leads anywhere; every other code is dropped.
        if (action == 4) {
            view.openStoreReport();
        }
    }

    public void onSupplierToggle() {
        view.expandSupplierContainer();
    }

    public void onTransactionToggle() {
        view.expandTransactionContainer();
    }

    public void requestAdForAction(int action) {
        view.showAdThenProceed(action);
    }

    public void showReceivedDialog() {
        view.showReceivedDialog();
    }

    public void showConsumedDialog() {
        view.showConsumedDialog();
    }

    public void showAddSupplierDialog() {
        view.showAddSupplierDialog();
    }


    public void deleteSupplier(Supplier supplier, List<Store> stores, int position) {
        // The check uses the entries the view has already loaded. With no match, the supplier's
        // node is removed by writing null at its id.
        if (hasTransactions(supplier, stores)) {
            view.showMessage("Supplier Has Some Transactions failed to Delete");
        } else {
            databaseRef.getSupplierRef(projectId).child(supplier.getId()).setValue(null, (error, reference) -> onSupplierDeleteComplete(position, error, reference));
        }
    }

    /**
     * The view is told only from the completion callback, after the database call returns; a
     * refused removal keeps the row and is told.
     */
    private void onSupplierDeleteComplete(int position, DatabaseError error, DatabaseReference reference) {
        if (error != null) view.showMessage(error.getMessage());
        else view.onSupplierDeleted("Supplier Delete Successfully", position);
    }

    public void deleteStore(Store store, int position) {
        databaseRef.getStoreRef(projectId).child(store.getId()).setValue(null, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference reference) {
                if (error != null) view.showMessage(error.getMessage());
                else view.onStoreDeleted(position);
            }
        });
    }

    /**
     * Keeps, in list order, the entries whose receivedFrom equals the supplier's name exactly. For
     * a supplier named Depot with entries from Depot, Yard and Depot, the result holds the two
     * Depot entries.
     */
    public void openSupplierDetail(List<Store> list, Supplier supplier) {
        List<Store> filteredList = new ArrayList<>();
        for (Store store : list) {
            if (store.getReceivedFrom().equals(supplier.getSupplierName())) {
                filteredList.add(store);
            }
        }
        view.openSupplierDetail(filteredList, supplier);
    }

    /**
     * This uses the same exact name match as openSupplierDetail and stops at the first hit. An
     * empty list gives false.
     */
    private boolean hasTransactions(Supplier supplier, List<Store> stores) {
        for (Store store : stores) {
            if (store.getReceivedFrom().equals(supplier.getSupplierName())) {
                return true;
            }
        }
        return false;
    }
}
