package com.prirovia.sitemanager.ui.financeReport.daily;

import a.a.d.d_2;

import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Narrows a transaction list down to one calendar day for a DailyContract.View.
 */
public class DailyTransactionPresenter {
    private DailyContract.View view;
    private a.a.b.b_2 disposable;

    public DailyTransactionPresenter(DailyContract.View view) {
        this.view = view;
    }
    public void loadTransactions(final List<Transaction> transactions, final Date date) {
        // filter in the background, then hand the result to the view
        disposable = a.a.b_2.a(new Callable<List<Transaction>>() {
            @Override
            public List<Transaction> call() {
                return filterByDate(transactions, date);
            }
        })
                .b(a.a.h.a_2.a())
                .a(a.a.a.b.a_2.a())
                .b(new d_2() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void accept(Object list) {
                        // This cast holds because the callable above always returns a List of
                        // Transaction.
                        view.showTransactions((List<Transaction>) list);
                    }
                });
    }

    /**
     * A transaction matches when its date prints the same through MyUtil.getStringDate as the
     * given date, so matching is exactly as fine as that string format. Input order is kept, and
     * an empty input gives an empty list.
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
