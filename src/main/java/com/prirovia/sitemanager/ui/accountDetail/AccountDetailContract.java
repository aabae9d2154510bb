package com.prirovia.sitemanager.ui.accountDetail;

public interface AccountDetailContract {

    /**
     * Callbacks driven by the presenter; togglePanel fires on every header click.
     */
    interface AccountDetailView {

        void showTransactionCount(int size);

        void showGeneralInfo(String info);

        void showDebit(String debit);

        void showCredit(String credit);

        void showBalanceLabel(String balanceLabel);

        void showBalance(String balance);

        void togglePanel();
    }
}
