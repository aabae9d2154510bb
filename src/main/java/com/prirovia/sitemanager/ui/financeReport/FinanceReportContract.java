package com.prirovia.sitemanager.ui.financeReport;

import com.prirovia.sitemanager.model.Transaction;

import java.util.List;

public interface FinanceReportContract {
    /**
     * Callbacks from FinanceReportPresenter: showProgress runs before the query and
     * onTransactionsLoaded after it, or showErrorMessage when the query is refused.
     */
    interface FinanceReportView{
        void onTransactionsLoaded(List<Transaction> transactions);
        void showProgress();
        void showErrorMessage(String message);
    }
}
