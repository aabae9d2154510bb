package com.prirovia.sitemanager.ui.storeReport.monthly2;

import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.StoreSummery;

import java.util.List;

/**
 * Builds a StoreSummery from a store list and passes each one to the listener.
 */
public class MonthlySummaryPresenter {
    private MonthlySummaryCallbacks.MonthlySummaryListener callback;

    private a.a.b.b_2 disposable;

    public MonthlySummaryPresenter(MonthlySummaryCallbacks.MonthlySummaryListener callback) {
        this.callback = callback;
    }

    public void loadSummaries(List<Store> stores) {
        disposable =
                a.a.b_2.a(stores)
                .b(MonthlySummaryPresenter::getStoreName)
                .b(a.a.h.a_2.a())
                .a(a.a.a.b.a_2.a())
                .b(this::buildSummary);
    }

    /**
     * Returns the item name, whatever the method name says.
     */
    private static String getStoreName(Store store) {
        return store.getItemName();
    }

    /**
     * Each call makes a new summary, fills it through accumulateStore, then hands it to the
     * listener.
     */
    private void buildSummary(a.a.f.a_2<String, Store> group) {

        //noinspection ConstantConditions
        StoreSummery summery = new StoreSummery(group.d());
        group.a((a.a.d.d_2<Store>) store -> accumulateStore(summery, store));
        callback.onSummaryReady(summery);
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
