/*
 * Filters a transaction list for one account by direction and delivers the results to a listener.
 * Mode 0 hands over the list unchanged in a single synchronous call. Modes 1 and 2 stream the
 * matching items, filtering on an io thread and delivering each one on the Android main thread
 * through onTransaction. Every subscription is kept in one CompositeDisposable so that dispose
 * stops pending deliveries; any other mode value does nothing.
 */
package com.prirovia.sitemanager.ui.accountDetail.adapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.util.Log;

import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;

import java.util.List;

public class TransactionLoader {

    /**
     * Collects the filter subscriptions; after dispose, RxJava disposes anything added later
     * straight away.
     */
    CompositeDisposable disposables;

    private TransactionCallbacks.TransactionListener callback;

    public TransactionLoader(TransactionCallbacks.TransactionListener callback) {
        disposables = new CompositeDisposable();
        this.callback = callback;
    }

    // mode 0: all transactions, 1: incoming to the account, 2: outgoing from the account
    public void filterByMode(List<Transaction> transactions, int mode, Account account){
        switch (mode){
            case 1:
                loadIncoming(transactions,account);
                break;
            case 2:
                loadOutgoing(transactions,account);
                break;
            case 0:
                // No thread switch here: the same list object is passed straight back.
                callback.onTransactions(transactions);
                break;
        }
    }

    private void loadIncoming(List<Transaction> transactions, Account account) {
        disposables.add(Observable.fromIterable(transactions)
                .filter(transaction -> isIncoming(account,transaction))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transaction -> notifyIncoming(transaction),
                        TransactionLoader::onError,
                        TransactionLoader::onComplete));
    }

    private static boolean isIncoming(Account account, Transaction transaction){
        // A transaction is incoming when its to-id equals the account id; for example, a
        // transaction to "A" matches account "A", and one from "A" does not.
        return transaction.getTo().equals(account.getAccount_id());
    }

    private void notifyIncoming(Transaction transaction){
        Log.d("HHHHHH",transaction.getPurpose());
        callback.onTransaction(transaction);
    }

    private void loadOutgoing(List<Transaction> transactions, Account account) {
        disposables.add(Observable.fromIterable(transactions)
                .filter(transaction -> isOutgoing(account,transaction))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transaction -> notifyOutgoing(transaction)));
    }

    private static boolean isOutgoing(Account account, Transaction transaction) {
        // The from-id is compared instead, so a transaction from and to the same account matches
        // both modes.
        return transaction.getFrom().equals(account.getAccount_id());
    }

    private void notifyOutgoing(Transaction transaction){
        callback.onTransaction(transaction);
    }

    private static void onError(Throwable error) {
    }

    private static void onComplete() {
    }

    /**
     * Called from the fragment's onDestroy so that no results reach a destroyed view.
     */
    public void dispose(){
        disposables.dispose();
    }
}
