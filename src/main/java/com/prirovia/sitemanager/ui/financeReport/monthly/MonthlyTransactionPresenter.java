package com.prirovia.sitemanager.ui.financeReport.monthly;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.prirovia.sitemanager.model.Transaction;

import java.util.Date;
import java.util.List;

/**
 * Hands the transactions inside a date range to a MonthlyContract.View one at a time.
 */
public class MonthlyTransactionPresenter {
    private MonthlyContract.View view;
    private Disposable disposable;

    public MonthlyTransactionPresenter(MonthlyContract.View view) {
        this.view = view;
    }
    public void updateTitle() {
        view.showMonthTitle();
    }

    public void loadMonth(final List<Transaction> transactions, final Date first, final Date last) {
        // The previous month's load is stopped and the list cleared first, so a new month's rows
        // replace the previous month's instead of being appended or mixed in.
        dispose();
        view.clearTransactions();
        // filter in the background, then hand each match to the view
        disposable = Observable.fromIterable(transactions)
                .filter(transaction -> isInRange(first, last, transaction))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Transaction>() {
            @Override
            public void accept(Transaction transaction)  {
                    publishTransaction(transaction);
            }
        });
    }
    /**
     * Both ends are inclusive, which is why the caller passes the last millisecond of the month as
     * last.
     */
    private static boolean isInRange(Date first, Date last, Transaction transaction) {
        return (transaction.getDate_time() >= first.getTime()) &&
                (transaction.getDate_time() <= last.getTime());
    }
    private void publishTransaction(Transaction transaction) {
        view.showTransaction(transaction);
    }


    /**
     * Does nothing when no load has been started yet.
     */
    public void dispose() {
        if (disposable != null) disposable.dispose();
    }
}
