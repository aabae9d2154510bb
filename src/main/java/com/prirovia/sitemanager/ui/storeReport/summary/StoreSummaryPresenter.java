/*
 * Turns a list of stores into one summary per item name off the main thread and delivers each to
 * the view on the main thread. Stores are grouped by item name, each group is collected into its
 * own new StoreSummery, and summaries reach the view in the order each name first appears. For
 * example, cement status 0 quantity 10, sand status 1 quantity 4 and cement status 1 quantity 3
 * give cement with addReceive(10) and addConsume(3), then sand with addConsume(4).
 */
package com.prirovia.sitemanager.ui.storeReport.summary;

import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.StoreSummery;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;

public class StoreSummaryPresenter {

    private StoreSummaryCallbacks.StoreSummaryListener callback;

    private Disposable disposable;

    public StoreSummaryPresenter(StoreSummaryCallbacks.StoreSummaryListener callback) {
        this.callback = callback;
    }

    public void loadSummaries(List<Store> stores) {
        // The view is emptied before the new load so its rows are rebuilt from this list alone.
        callback.onSummariesCleared();

        // Ending the older subscription keeps its remaining summaries from being appended to the
        // new list.
        if (disposable != null) disposable.dispose();
        disposable =
        Observable.fromIterable(stores)
                .groupBy(StoreSummaryPresenter::getItemName)
                .concatMapSingle(this::buildSummary)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSummaryAdded,
                        StoreSummaryPresenter::onError,
                        StoreSummaryPresenter::onComplete);
    }

    public void dispose() {
        if (disposable != null) disposable.dispose();
    }

    private static String getItemName(Store store) {
        return store.getItemName();
    }

    private Single<StoreSummery> buildSummary(GroupedObservable<String, Store> group) {

        //noinspection ConstantConditions
        return group.collectInto(new StoreSummery(group.getKey()), StoreSummaryPresenter::accumulateStore);
    }

    private static void accumulateStore(StoreSummery summery, Store store) {
        if (store.getStatus() == 0) {
            summery.addReceive(store.getQuantity());
        } else {
            summery.addConsume(store.getQuantity());
        }
    }

    public void openDetail(StoreSummery summery) {
        callback.onSummaryClicked(summery);
    }

    private static void onComplete() {

    }

    private static void onError(Throwable e) {

    }
}
