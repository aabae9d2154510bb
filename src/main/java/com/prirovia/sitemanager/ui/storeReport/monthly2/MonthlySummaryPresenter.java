package com.prirovia.sitemanager.ui.storeReport.monthly2;

import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.StoreSummery;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;

/**
 * Builds a StoreSummery from a store list and passes each one to the listener.
 */
public class MonthlySummaryPresenter {
    private MonthlySummaryCallbacks.MonthlySummaryListener callback;

    private Disposable disposable;

    public MonthlySummaryPresenter(MonthlySummaryCallbacks.MonthlySummaryListener callback) {
        this.callback = callback;
    }

    public void loadSummaries(List<Store> stores) {
        // A newer list replaces one whose summaries are still on the way, so none shows twice.
        if (disposable != null) disposable.dispose();
        disposable =
                Observable.fromIterable(stores)
                .groupBy(MonthlySummaryPresenter::getItemName)
                .concatMapSingle(this::buildSummary)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSummaryReady);
    }

    public void dispose() {
        if (disposable != null) disposable.dispose();
    }

    private static String getItemName(Store store) {
        return store.getItemName();
    }

    /**
     * Each call makes a new summary and fills it through accumulateStore; it goes to the listener
     * once its group has ended.
     */
    private Single<StoreSummery> buildSummary(GroupedObservable<String, Store> group) {

        //noinspection ConstantConditions
        return group.collectInto(new StoreSummery(group.getKey()), MonthlySummaryPresenter::accumulateStore);
    }

    /**
     * Status 0 adds the quantity to received. Every other status, including negative ones, adds it
     * to consumed.
     */
    private static void accumulateStore(StoreSummery summery, Store store) {
        if (store.getStatus() == 0) {
            summery.addReceive(store.getQuantity());
        } else {
            summery.addConsume(store.getQuantity());
        }
    }
}
