/*
 * Declares the callback through which the daily presenter hands a day's filtered transactions to
 * its screen.
 */
package com.prirovia.sitemanager.ui.financeReport.daily;

import com.prirovia.sitemanager.model.Transaction;

import java.util.List;

public interface DailyContract {
    interface View {
        void showTransactions(List<Transaction> transactions);
    }
}
