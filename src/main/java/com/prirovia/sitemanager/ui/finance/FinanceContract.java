/*
 * Declares the callbacks the finance screen answers: data display, messages, form and panel
 * toggles, row taps from both adapters, download progress and permission results. FinancePresenter
 * drives most of them once its database reads, deletes and download finish.
 */
package com.prirovia.sitemanager.ui.finance;

import okhttp3.ResponseBody;

import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;

import java.util.List;

/**
 * Contract between the finance screen and FinancePresenter. FinanceView is the interface the
 * hosting activity implements, and both adapters cast their activity to it.
 */
public interface FinanceContract {

    interface FinanceView {
        void showAccounts(List<Account> accountList);

        void showTransactions(List<Transaction> transactionList);

        /**
         * Called by FinancePresenter with only the transactions whose from or to is this account's
         * id.
         */
        void showAccountSummary(Account account, List<Transaction> transactionList);

        void showMessage(String message);

        void showAddAccountForm();

        void showAddTransactionForm();

        void openFinanceReport();

        void exportTransactions();

        /**
         * Receives every action except 1 and 2, which open the add forms instead.
         */
        void handleAction(int action);

        void onFileSaved(String path);

        void showErrorMessage(String message);

        void showBalance(double balance);

        void showTransactionCount(int count);

        void showAccountCount(int count);

        /**
         * Called by TransactionAdapter after a transaction is replaced or removed.
         */
        void onDataChanged();

        void onAccountClicked(Account account);

        void onAccountEditClicked(Account account);

        void onAccountDeleteClicked(Account account);

        void onAccountDeleted(Account account);

        void onTransactionEditClicked(Transaction transaction, List<Account> accounts);

        void onTransactionDeleteClicked(Transaction transaction);

        void onTransactionDeleted(Transaction transaction);

        void toggleAccountPanel();

        void toggleTransactionPanel();

        void showDownloadProgress();

        void hideDownloadProgress();

        /**
         * Returns the saved file's path, or null, which the presenter reports as a failed save.
         */
        String writeBodyToFile(ResponseBody body);

        void onSharedUserFound();

        void onNoSharedUser();

        void showNoWritePermission();

        void onWritePermissionGranted();

        /**
         * Shown instead of deleting when a transaction still names the account as its from or to
         * side.
         */
        void showAccountInUseError();
    }
}
