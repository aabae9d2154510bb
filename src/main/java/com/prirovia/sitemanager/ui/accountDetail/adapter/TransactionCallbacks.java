/*
 * Contract through which TransactionLoader hands a listener either a whole list of transactions at
 * once or matching transactions one at a time.
 */
package com.prirovia.sitemanager.ui.accountDetail.adapter;

import com.prirovia.sitemanager.model.Transaction;

import java.util.List;

public interface TransactionCallbacks {

    interface TransactionListener{
        void onTransactions(List<Transaction> transactions);

        void onTransaction(Transaction transaction);
    }
}
