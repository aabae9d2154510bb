/*
 * Declares the calls among the summary presenter, its adapter and the screen: show the computed
 * accounts and react to a tapped row.
 */
package com.prirovia.sitemanager.ui.financeReport.summary;

import com.prirovia.sitemanager.model.Account;

import java.util.List;

public interface AccountSummaryContract {
    interface View {
        void showAccounts(List<Account> accountList);
        void onAccountClicked(Account account);
    }
}
