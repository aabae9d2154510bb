/*
 * Contract between the ledger screen and its helpers: the loader drives showAccounts and
 * showTransactions, and row clicks arrive through onTransactionClicked.
 */
package com.prirovia.sitemanager.ui.ledgre;

import com.prirovia.sitemanager.model.Transaction;

import java.util.List;

public interface LedgreListener {

    public interface LedgreView {

        public void showAccounts();

        public void showTransactions(List<Transaction> transactions);

        public void onTransactionClicked(Transaction transaction);
    }

}
