package com.prirovia.sitemanager.ui.supplierDetail.summary;

import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.SupplierStore;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;

public class SummaryPresenter {

    private SummaryContract.SummaryView view;

    public SummaryPresenter(SummaryContract.SummaryView view) {
        this.view = view;
    }

    // Groups the stores by item name and emits one summary per group
    public void loadSummaries(List<Store> stores) {
        Observable
                .fromIterable(stores)
                .groupBy(SummaryPresenter::extractItemName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::buildSummary,
                        this::onError,
                        SummaryPresenter::doNothing
                );
    }

    private static String extractItemName(Store store) {
        return store.getItemName();
    }

    /**
     * Builds one SupplierStore per item name and hands it to the view once the group's records are
     * passed to it.
     */
    private void buildSummary(GroupedObservable<String, Store> stringGroup) {
        SupplierStore supplierStore = new SupplierStore(stringGroup.getKey());
        stringGroup.forEach((Consumer<Store>) itemName -> accumulateQuantity(supplierStore, itemName));
        view.onSummaryAdded(supplierStore);
    }

    /**
     * Each record in the group contributes its quantity through SupplierStore.add.
     */
    private static void accumulateQuantity(SupplierStore supplierStore, Store store) {
        supplierStore.add(store.getQuantity());
    }

    /**
     * Every error in the chain ends in one generic message, and the throwable is dropped.
     */
    private void onError(Throwable throwable) {
        view.showMessage("Something Happen Wrong in Rx Operation");
    }

    private static void doNothing() {

    }

}
