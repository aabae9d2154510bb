package com.prirovia.sitemanager.ui.accountDetail;

import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;

import java.util.List;

public class AccountDetailPresenter {

    private AccountDetailContract.AccountDetailView view;

    public AccountDetailPresenter(AccountDetailContract.AccountDetailView view) {
        this.view = view;
    }

    /**
     * Every click toggles the panel; no state is kept here.
     */
    public void onHeaderClicked() {
        view.togglePanel();
    }

    /**
     * Money sent from this account counts as credit and money received as debit; a transaction
     * matching both counts as both. Example: debit 500, credit 300 gives "Balance C/D on
     * Credit" and "200.0". Equal sums give "on Debit" and "0.0".
     */
    public void showSummary(Account account, List<Transaction> transactions) {
        view.showTransactionCount(transactions.size());
        String name = account.getAccount_name();
        view.showGeneralInfo("General info of " + name);

        double debit = 0;
        double credit = 0;

        for (Transaction t : transactions) {
            if (t.getFrom().equals(account.getAccount_id())) {
                credit += t.getAmount();

            }
            if (t.getTo().equals(account.getAccount_id()))
                debit += t.getAmount();
        }

        view.showDebit(String.valueOf(debit));
        view.showCredit(String.valueOf(credit));

        String label;
        if (debit > credit) {
            label = "Balance C/D on Credit";
        } else {
            label = "Balance C/D on Debit";
        }
        view.showBalanceLabel(label);
        view.showBalance(String.valueOf(Math.abs(debit - credit)));
    }

}
