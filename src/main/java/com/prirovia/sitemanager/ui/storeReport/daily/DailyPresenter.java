/*
 * Filters a list of stores down to those on one day and feeds them to a DailyView one at a time.
 * The filter runs on the io scheduler, and each match reaches the view on the main thread.
 */
package com.prirovia.sitemanager.ui.storeReport.daily;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.Date;
import java.util.List;

public class DailyPresenter {
    private Disposable disposable;
    private DailyContract.DailyView view;

    public DailyPresenter(DailyContract.DailyView view) {
        this.view = view;
    }

    public void loadTransactions(List<Store> stores,long date) {
        view.clear();
        // Cancels the previous load, so stores for an older day cannot arrive after the clear
        // above.
        if (disposable != null) disposable.dispose();
        disposable = Observable.fromIterable(stores).filter(store ->
                matchesDate(date, store)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(store ->
                showStore(store)
        );
    }

    public void dispose() {
        if (disposable != null) disposable.dispose();
    }

    private static boolean matchesDate(long date, Store store) {
        // Compares the formatted text of both timestamps rather than the raw milliseconds.
        return MyUtil.getStringDate(new Date(store.getDate())).equals(MyUtil.getStringDate(new Date(date)));
    }

    private void showStore(Store store) { view.addStore(store); }
}
