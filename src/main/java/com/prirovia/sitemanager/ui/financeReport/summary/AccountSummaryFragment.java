/*
 * Shows each account with a balance worked out from the transactions, and opens the ledger screen
 * for a tapped account. bindViews starts AccountSummaryPresenter's load. When the load finishes on
 * the main thread, showAccounts builds a fresh AccountSummaryAdapter over the result. The adapter
 * reports taps back through onAccountClicked.
 */
package com.prirovia.sitemanager.ui.financeReport.summary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.ui.financeReport.ReportFragment;
import com.prirovia.sitemanager.ui.ledgre.LedgreActivity;

import java.io.Serializable;
import java.util.List;

public class AccountSummaryFragment extends ReportFragment
        implements AccountSummaryContract.View
{

    private AccountSummaryPresenter presenter;
    private RecyclerView summaryList;
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AccountSummaryPresenter(this);
        savedState = new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summery_table,container,false);
        bindViews(view);
        return view;
    }


    private void bindViews(View view) {
        summaryList = view.findViewById(R.id.rv_summery);
        // No adapter is set here; the list stays empty until showAccounts attaches one with the
        // loaded accounts.
        summaryList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        summaryList.setLayoutManager(layoutManager);
        summaryList.setNestedScrollingEnabled(false);
        // The view is bound before the load starts, because showAccounts writes to summaryList.
        presenter.loadSummary(getTransactions(),getAccounts());
    }

    @Override
    public void showAccounts(List<Account> accountList) {
        // A new adapter is built for each result, so the rows always come from the latest list
        // handed over.
        AccountSummaryAdapter adapter = new AccountSummaryAdapter(this,accountList);
        summaryList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void onAccountClicked(Account account) {
        // The ledger of the tapped account, with the balances worked out for this table.
        Intent intent = new Intent(getContext(), LedgreActivity.class);
        // Both casts need getTransactions and getAccounts to return Serializable lists, or they
        // throw ClassCastException when a row is tapped.
        intent.putExtra("TRANSACTION_LIST", (Serializable) getTransactions());
        intent.putExtra("ACCOUNT_LIST", (Serializable) getAccounts());
        intent.putExtra("ACCOUNT", account);
        startActivity(intent);
    }
}
