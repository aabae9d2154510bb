package com.prirovia.sitemanager.model;

/**
 * Request body of the transaction export: the accounts and the transactions, each as JSON text.
 */
public class TransactionDownloadBody {
    private String accounts, transactions;

    public TransactionDownloadBody(String accounts, String transactions) {
        this.accounts = accounts;
        this.transactions = transactions;
    }
}
