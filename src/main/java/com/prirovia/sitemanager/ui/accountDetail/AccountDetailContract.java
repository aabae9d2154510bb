package com.prirovia.sitemanager.ui.accountDetail;

public interface AccountDetailContract {

    /**
     * Callbacks driven by the presenter; onContentMeasured fires on every header click to toggle
     * the panel.
     */
    interface View2 {

        void showTransactionCount(int size);

        void showGeneralInfo(String info);

        void showDebit(String debit);

        void showCredit(String credit);

        void showBalanceLabel(String balanceLabel);

        void showBalance(String balance);

        void onContentMeasured();
    }
}
