/*
 * Filters a transaction list down to one day on an io thread and delivers the result to a
 * DailyContract.View on the Android main thread. Each loadTransactions call disposes the previous
 * subscription first, and dispose also lets the screen stop a running load when it is destroyed.
 */
package com.prirovia.sitemanager.ui.financeReport.daily;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class DailyTransactionPresenter {
    private DailyContract.View view;
    private Disposable disposable;

    public DailyTransactionPresenter(DailyContract.View view) {
        this.view = view;
    }
    public void loadTransactions(final List<Transaction> transactions, final Date date) {
        // the previous day's load is stopped so its late result can't show under this date
        dispose();
        // filter in the background, then hand the result to the view
        disposable = Observable.fromCallable(new Callable<List<Transaction>>() {
            @Override
            public List<Transaction> call() {
                return filterByDate(transactions, date);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Transaction>>() {
                    @Override
                    public void accept(List<Transaction> list) {
                        view.showTransactions(list);
                    }
                });
    }

    /**
     * Does nothing before the first load, as disposable is then null; disposing an already
     * disposed subscription again changes nothing.
     */
    public void dispose() {
        if (disposable != null) disposable.dispose();
    }

    /**
     * A transaction matches when MyUtil.getStringDate gives the same string for its getDate_time,
     * read as epoch milliseconds, and for the wanted date; the input list is not changed, and an
     * empty input or no match gives an empty list.
     */
    private List<Transaction> filterByDate(List<Transaction> transactions, Date date) {
        List<Transaction> filteredList = new ArrayList<>();
        for (Transaction transaction : transactions) {
            if (MyUtil.getStringDate(new Date(transaction.getDate_time()))
                    .equals(MyUtil.getStringDate(date))) {
                filteredList.add(transaction);
            }
        }
        return filteredList;
    }
}
