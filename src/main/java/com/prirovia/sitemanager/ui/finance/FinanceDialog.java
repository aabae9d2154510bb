package com.prirovia.sitemanager.ui.finance;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;

import java.util.List;

/**
 * Dialog that forwards every call to its FinanceActivity host. If it is attached to any other
 * activity, the field stays null and each method below throws NullPointerException.
 */
public class FinanceDialog extends DialogFragment {

    private FinanceActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof FinanceActivity) {
            activity = (FinanceActivity) getActivity();
        }
    }

    public List<Account> getAccounts() {
        return activity.initAds();
    }

    public String getTitleText() {
        // The title text is the project id.
        return activity.getProjectId();
    }

    public boolean isReadOnly(){
        return activity.isReadOnly();
    }

    public void reloadAccounts() {
        activity.reloadAccounts();
    }

    public void reloadTransactions() {
        activity.reloadTransactions();
    }

    public void addAccount(Account account) {
        activity.onAccountAdded(account);
    }

    public void addTransaction(Transaction transaction) {
        activity.onTransactionAdded(transaction);
    }

    public void updateAccount(final Account account) {
        activity.onAccountUpdated(account);
    }

    public void refreshSummary() {
        activity.refreshSummary();
    }
}
