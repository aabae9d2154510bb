/*
 * Declares the calls the monthly presenter makes on its screen: set the title, clear the rows, add
 * one row.
 */
package com.prirovia.sitemanager.ui.financeReport.monthly;

import com.prirovia.sitemanager.model.Transaction;

public interface MonthlyContract {
    interface View {
        void showTransaction(Transaction transaction);
        void showMonthTitle();
        void clearTransactions();
    }
}
