/*
 * Works out a balance for each account from a transaction list on an io thread. It sorts the
 * accounts by name and hands them to AccountSummaryContract.View on the main thread. The accounts
 * passed in are changed and sorted in place and returned as the result, so the caller's list and
 * Account objects hold the new balances afterwards.
 */
package com.prirovia.sitemanager.ui.financeReport.summary;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class AccountSummaryPresenter {
    private AccountSummaryContract.View view;
    private Disposable disposable;

    public AccountSummaryPresenter(AccountSummaryContract.View view) {
        this.view = view;
    }
    public void loadSummary(final List<Transaction> transactions, final List<Account> accounts) {
        // compute balances in the background, then hand the result to the view
        disposable = Observable.fromCallable(new Callable<List<Account>>() {
            @Override
            public List<Account> call() {
                return computeBalances(transactions,accounts);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Account>>() {
                    @Override
                    public void accept(List<Account> accountList) {
                        view.showAccounts(accountList);
                    }
                });
    }
    /**
     * Stops delivery of a running load; before any load disposable is null and nothing happens.
     */
    public void dispose() {
        if (disposable != null) disposable.dispose();
    }
    private List<Account> computeBalances(List<Transaction> transactions, List<Account> accounts) {
        // Runs before any addAmount or reduceAmount call, so each load starts from the state
        // clear() leaves on every account instead of adding onto a previous load.
        resetBalances(accounts);
        // Every transaction is checked against every account, so the work grows as transactions
        // times accounts; a from or to id that matches no account changes nothing.
        for (Transaction transaction : transactions) {
            for (Account account : accounts) {
                // A transaction's amount is added to its from account and reduced on its to
                // account. When from and to are the same account, both happen and it nets to
                // nothing, as the ledger shows it on both sides.
                if (account.getAccount_id()
                        .equals(transaction.getFrom())) {
                    account.addAmount(transaction.getAmount());
                }
                if (account.getAccount_id()
                        .equals(transaction.getTo())) {
                    account.reduceAmount(transaction.getAmount());
                }
            }
        }
        // Names are compared ignoring case, so "bank" sorts before "Cash"; Collections.sort is
        // stable, so equal names keep their input order.
        Collections.sort(accounts, new Comparator<Account>() {
            @Override
            public int compare(Account first, Account second) {
                return first.getAccount_name().compareToIgnoreCase(second.getAccount_name());
            }
        });
        return accounts;
    }

    private void resetBalances(List<Account> accounts) {
        for (Account account : accounts) {
            account.clear();
        }
    }
}
