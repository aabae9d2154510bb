/*
 * Turns a project's transactions into per-day net cash totals for one account in two RxJava
 * passes. loadCashFlow keeps the transactions that touch the cash account. When that pass
 * completes, groupByDate splits them by formatted date, builds one CashFlow per date by applying
 * each transaction, and delivers the list to the view. Both passes run on the io scheduler and
 * call back on the main thread. Both go into one CompositeDisposable, so dispose stops whichever
 * is running.
 */
package com.prirovia.sitemanager.ui.financeReport.cashFlow;

import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.CashFlow;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;

public class CashFlowPresenter {
    CompositeDisposable disposables = new CompositeDisposable();
    private CashFlowContract.CashFlowView view;

    public CashFlowPresenter(CashFlowContract.CashFlowView view) {
        this.view = view;
    }

    public void loadCashFlow(Account cashAccount, List<Transaction> transactions) {
        // Filled on the main thread by each onNext and read only on completion, so the second pass
        // sees the whole filtered list.
        final List<Transaction> accountTransactions = new ArrayList<>();
        // Errors are dropped, and after an error onComplete does not run, so the view is never
        // called. A null cashAccount, for example, makes the filter throw and ends here.
        disposables.add(
                Observable.fromIterable(transactions)
                        .filter(t -> isAccountTransaction(cashAccount, t))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(t -> addTransaction(accountTransactions, t),e -> ignoreLoadError(e), () -> collectTransactions(accountTransactions,cashAccount))
        );
    }

    /**
     * A transaction is kept if the cash account is its sender or its receiver. A Cash-to-Cash
     * transfer is kept once.
     */
    private static boolean isAccountTransaction(Account cashAccount, Transaction t) {
        return t.getFrom().equals(cashAccount.getAccount_id()) || t.getTo().equals(cashAccount.getAccount_id());
    }

    private static void addTransaction(List<Transaction> out, Transaction t) {
        out.add(t);
    }

    private void collectTransactions(List<Transaction> accountTransactions,Account cashAccount) {
        groupByDate(accountTransactions,cashAccount);
    }

    private void groupByDate(List<Transaction> accountTransactions, final Account cashAccount) {
        final List<CashFlow> cashFlowList = new ArrayList<>();
        // groupBy emits groups in the order each date first appears. The transactions were loaded
        // sorted by date_time, so the list runs from earliest to latest day. deliverResult runs
        // only when this stream completes.
        disposables.add(
                Observable.fromIterable(accountTransactions)
                .groupBy(CashFlowPresenter::getDateString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(group -> buildFlowGroup(cashAccount, cashFlowList, group),e -> ignoreGroupError(e), () -> deliverResult(cashFlowList))
        );
    }

    private static void ignoreLoadError(Throwable e) {
    }

    private static void ignoreGroupError(Throwable e) {
    }

    private static String getDateString(Transaction t) {
        return MyUtil.getStringDate(new Date(t.getDate_time()));
    }

    private static void buildFlowGroup(Account cashAccount, List<CashFlow> cashFlowList, GroupedObservable<String, Transaction> group) {
        String dateStr = group.getKey();

        CashFlow cashFlow = new CashFlow(dateStr);

        group.forEach(t -> applyTransaction(cashAccount, cashFlow, t));

        cashFlowList.add(cashFlow);
    }

    /**
     * Money leaving cash lowers the day's total, and money coming into cash raises it. For
     * example, 500 into Cash and 200 out of Cash on one day gives 300. A transfer from Cash to Cash
     * does both, so it nets to nothing.
     */
    private static void applyTransaction(Account cashAccount, CashFlow cashFlow, Transaction t) {
        if (t.getFrom().equals(cashAccount.getAccount_id())) {
            cashFlow.reduceAmount(t.getAmount());
        }
        if (t.getTo().equals(cashAccount.getAccount_id())) {
            cashFlow.addAmount(t.getAmount());
        }
    }

    private void deliverResult(List<CashFlow> cashFlowList) {
        view.onCashFlowLoaded(cashFlowList);
    }

    /**
     * After dispose, the CompositeDisposable also disposes anything added later, so a pending
     * groupByDate pass cannot start.
     */
    public void dispose() {
        disposables.dispose();
    }

}
