package com.prirovia.sitemanager.ui.storeReport.summary;

import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.StoreSummery;

import java.util.List;

/**
 * Groups stores like the monthly presenter, but clears the view before each load and passes clicks
 * back to the listener.
 */
public class StoreSummaryPresenter {

    private StoreSummaryCallbacks.StoreSummaryListener callback;

    private a.a.b.b_2 disposable;

    public StoreSummaryPresenter(StoreSummaryCallbacks.StoreSummaryListener callback) {
        this.callback = callback;
    }

    public void loadSummaries(List<Store> stores) {
        // Cleared first so a repeated load starts from an empty list and does not append to
        // earlier rows.
        callback.onSummariesCleared();

        disposable =
        a.a.b_2.a(stores)
                .b(StoreSummaryPresenter::getStoreName)
                .b(a.a.h.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(this::buildSummary,
                        StoreSummaryPresenter::onError,
                        StoreSummaryPresenter::onComplete);
    }

    /**
     * Returns the item name, whatever the method name says.
     */
    private static String getStoreName(Store store) {
        return store.getItemName();
    }

    private void buildSummary(a.a.f.a_2<String, Store> group) {

        //noinspection ConstantConditions
        StoreSummery summery = new StoreSummery(group.d());
        group.a((a.a.d.d_2<Store>) store -> accumulateStore(summery, store));
        callback.onSummaryAdded(summery);
    }

    /**
     * Status 0 counts as received. Any other status counts as consumed.
     */
    private static void accumulateStore(StoreSummery summery, Store store) {
        if (store.getStatus() == 0) {
            summery.addReceive(store.getQuantity());
        } else {
            summery.addConsume(store.getQuantity());
        }
    }

    /**
     * Only forwards the click. The listener decides what to open.
     */
    public void openDetail(StoreSummery summery) {
        callback.onSummaryClicked(summery);
    }

    private static void onComplete() {

    }

    private static void onError(Throwable e) {

    }
}
