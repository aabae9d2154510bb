/*
 * Turns a supplier's store records into one total per item name off the main thread and hands each
 * total to the view on the main thread.
 */
package com.prirovia.sitemanager.ui.supplierDetail.summary;

import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.SupplierStore;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;

public class SummaryPresenter {

    private SummaryContract.SummaryView view;

    public SummaryPresenter(SummaryContract.SummaryView view) {
        this.view = view;
    }

    // Groups the stores by item name and emits one summary per group
    public void loadSummaries(List<Store> stores) {
        // Totals reach the view in the order each item name first appears: cement 5, sand 2,
        // cement 3 give cement (5 and 3 added), then sand (2). Every total waits until the whole
        // list has been read.
        Observable
                .fromIterable(stores)
                .groupBy(SummaryPresenter::extractItemName)
                .concatMapSingle(this::buildSummary)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onSummaryAdded,
                        this::onError,
                        SummaryPresenter::doNothing
                );
    }

    private static String extractItemName(Store store) {
        return store.getItemName();
    }

    /**
     * Builds one SupplierStore per item name; it goes to the view once all the group's records are
     * added to it.
     */
    private Single<SupplierStore> buildSummary(GroupedObservable<String, Store> group) {
        // A fresh SupplierStore per group keeps each item's total separate.
        return group.collectInto(new SupplierStore(group.getKey()), SummaryPresenter::accumulateQuantity);
    }

    private static void accumulateQuantity(SupplierStore supplierStore, Store store) {
        supplierStore.add(store.getQuantity());
    }

    /**
     * The throwable is dropped and the view gets a fixed message.
     */
    private void onError(Throwable throwable) {
        view.showMessage("Something Happen Wrong in Rx Operation");
    }

    /**
     * Completion needs no action, since each total has already gone to the view.
     */
    private static void doNothing() {

    }

}
