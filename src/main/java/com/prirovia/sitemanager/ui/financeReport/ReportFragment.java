/*
 * Base class for the report pages that takes shared data from the hosting FinanceReportActivity.
 * onCreate keeps a reference when the host is that activity, and each getter forwards to the
 * activity method of the same name. The getters work only from onCreate onward.
 */
package com.prirovia.sitemanager.ui.financeReport;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;

import java.util.List;

public class ReportFragment extends Fragment {

   private FinanceReportActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof FinanceReportActivity){
            activity = (FinanceReportActivity) getActivity();
        }
    }

    public List<Transaction> getTransactions(){
        return activity.getTransactions();
    }

    public List<Account> getAccounts(){
        return activity.getAccounts();
    }

    public String getAccountName(String id){
        return activity.getAccountName(id);
    }

    public Account getCashAccount(){
        return activity.getCashAccount();
    }
}
