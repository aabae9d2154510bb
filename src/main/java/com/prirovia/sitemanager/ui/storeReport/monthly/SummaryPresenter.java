package com.prirovia.sitemanager.ui.storeReport.monthly;

import a.a.d.g;

import com.prirovia.sitemanager.model.Store;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Collects the stores dated between start and end and hands them to the view as one list.
 */
public class SummaryPresenter {
    private a.a.b.b_2 disposable;
    private MonthlyContract.MonthlyView view;

    public SummaryPresenter(MonthlyContract.MonthlyView view) {
        this.view = view;
    }

    public void refreshMonth() {
        view.showMonth();
    }

    public void loadInRange(List<Store> stores, Date start, Date end) {
        // A new list on every call, so each delivery holds only this range's stores.
        List<Store> collected = new ArrayList<>();
        disposable = a.a.b_2.a(stores)
                .a((g<Store>) store -> isInRange(start, end, store))
                .b(a.a.h.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(
                        store -> collect(collected, store),
                        throwable -> ignoreError(throwable),
                        () -> deliver(collected));
    }

    private static boolean isInRange(Date start, Date end, Store store) {
        // Both ends are inclusive and compared in epoch milliseconds.
        return store.getDate() >= start.getTime() && store.getDate() <= end.getTime();
    }

    private static void collect(List<Store> oneMonth, Store store) {
        oneMonth.add(store);
    }

    private void deliver(List<Store> stores) { view.showStores(stores); }

    /**
     * Errors are dropped. deliver is never called after an error, so the view keeps what it
     * already showed.
     */
    private static void ignoreError(Throwable throwable) {
    }
}
