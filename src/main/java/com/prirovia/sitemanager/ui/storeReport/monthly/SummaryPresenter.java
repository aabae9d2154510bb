/*
 * Filters stores into a date range and gives the view the whole matching list at once, after the
 * last store is checked. Filtering runs on the io scheduler and delivery on the main thread.
 * refreshMonth only asks the view to redraw its month label.
 */
package com.prirovia.sitemanager.ui.storeReport.monthly;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.prirovia.sitemanager.model.Store;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SummaryPresenter {
    private Disposable disposable;
    private MonthlyContract.MonthlyView view;

    public SummaryPresenter(MonthlyContract.MonthlyView view) {
        this.view = view;
    }

    public void refreshMonth() {
        view.showMonth();
    }

    public void loadInRange(List<Store> stores, Date start, Date end) {
        // A fresh list for each load, so a cancelled earlier load never adds to this one.
        List<Store> collected = new ArrayList<>();
        if (disposable != null) disposable.dispose();
        // Nothing is delivered until completion; if the stream fails, the error is dropped and
        // showStores is not called for this load.
        disposable = Observable.fromIterable(stores)
                .filter(store -> isInRange(start, end, store))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        store -> collect(collected, store),
                        throwable -> ignoreError(throwable),
                        () -> deliver(collected));
    }

    public void dispose() {
        if (disposable != null) disposable.dispose();
    }

    private static boolean isInRange(Date start, Date end, Store store) {
        // Both ends count, so a store dated exactly at start or at end is included.
        return store.getDate() >= start.getTime() && store.getDate() <= end.getTime();
    }

    private static void collect(List<Store> oneMonth, Store store) {
        oneMonth.add(store);
    }

    private void deliver(List<Store> stores) { view.showStores(stores); }

    private static void ignoreError(Throwable throwable) {
    }
}
