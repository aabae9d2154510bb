/*
 * Captures the hosting AccountDetailActivity once in onCreate and forwards account-name lookups,
 * the transaction list and the current account to it. Subclasses reach this shared screen data
 * only through these getters, so onCreate must run before any of them is called.
 */
package com.prirovia.sitemanager.ui.accountDetail.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.ui.accountDetail.AccountDetailActivity;

import java.util.List;

public class BaseAccountFragment extends Fragment {

    private AccountDetailActivity activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is stored only when it is an AccountDetailActivity; under any other activity
        // the field stays unset.
        if (getActivity() instanceof AccountDetailActivity){
            activity = (AccountDetailActivity) getActivity();
        }
    }

    /**
     * The name of the account with this id.
     */
    public String getAccountName(String account_id){
        return activity.getAccountName(account_id);
    }

    public List<Transaction> getTransactions(){
        return activity.getTransactions();
    }

    public Account getAccount(){
        return activity.getAccount();
    }

}
