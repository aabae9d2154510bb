package com.prirovia.sitemanager.ui.storeReport.daily;

import a.a.d.g;

import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.Date;
import java.util.List;

/**
 * Clears the view, then pushes each store whose date matches the requested day.
 */
public class DailyPresenter {
    private a.a.b.b_2 disposable;
    private DailyContract.DailyView view;

    public DailyPresenter(DailyContract.DailyView view) {
        this.view = view;
    }

    public void loadTransactions(List<Store> stores,long date) {
        // Clears first so stores from a previously shown day don't stay in the list.
        view.clear();
        disposable = a.a.b_2.a(stores).a((g<Store>) store ->
                matchesDate(date, store)
        ).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).b(store ->
                showStore(store)
        );
    }

    /**
     * Matches when MyUtil.getStringDate renders both timestamps as the same text, so time of day
     * counts only as far as that format shows it.
     */
    private static boolean matchesDate(long date, Store store) {
        return MyUtil.getStringDate(new Date(store.getDate())).equals(MyUtil.getStringDate(new Date(date)));
    }

    private void showStore(Store store) { view.addStore(store); }
}
