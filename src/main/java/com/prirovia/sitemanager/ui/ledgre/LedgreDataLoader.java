/*
 * Moves transaction filtering off the UI thread for a LedgreView and delivers the results back on
 * the main thread. At most one filter subscription is held at a time, and dispose cancels it.
 * Account loading is not asynchronous: it just tells the view to show the accounts it already
 * holds.
 */
package com.prirovia.sitemanager.ui.ledgre;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LedgreDataLoader {

    /**
     * Handle to the most recent filter subscription; it stays null until the first
     * loadTransactions call.
     */
    private Disposable disposable;

    private LedgreListener.LedgreView view;

    public LedgreDataLoader(LedgreListener.LedgreView view) {

        this.view = view;
    }

    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Runs synchronously on the caller's thread, so the view must already be initialized when this
     * is called.
     */
    public void loadAccounts() {

        view.showAccounts();

    }


    /**
     * Each call stops the previous load and replaces the held handle, so dispose only has the
     * latest load to reach.
     */
    public void loadTransactions(final List<Transaction> transactions, final Account account) {
        dispose();

        // The filter runs on the io scheduler and the result is observed on the Android main
        // thread, because showTransactions touches views.
        disposable = Observable
                .fromCallable(new Callable<List<Transaction>>() {
                    @Override
                    public List<Transaction> call() throws Exception {
                        return filterByAccount(transactions, account);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Transaction>>() {
                    @Override
                    public void accept(List<Transaction> transactions) {
                        view.showTransactions(transactions);
                    }
                });
    }

    /**
     * Keeps every transaction whose from or to equals the account's id, in input order; for
     * account id A, transactions A→B, C→A and B→C give A→B and C→A.
     */
    private List<Transaction> filterByAccount(List<Transaction> transactions, Account account) {
        List<Transaction> filteredTransactions = new ArrayList<>();
        for (Transaction transaction : transactions) {
            if (transaction.getFrom().equals(account.getAccount_id()) || transaction.getTo().equals(account.getAccount_id())) {
                filteredTransactions.add(transaction);
            }
        }
        return filteredTransactions;
    }

}
