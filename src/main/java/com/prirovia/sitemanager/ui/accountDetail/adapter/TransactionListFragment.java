/*
 * Shows one account's transactions in a RecyclerView and refilters them by mode. onCreate builds
 * the loader and an adapter seeded with the host's full list. loadByMode empties the adapter and
 * asks the loader for results, which come back through onTransactions as a whole list or through
 * onTransaction one match at a time. The loader's subscriptions are disposed in onDestroy.
 */
package com.prirovia.sitemanager.ui.accountDetail.adapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Transaction;

import java.util.List;

public class TransactionListFragment extends BaseAccountFragment implements TransactionCallbacks.TransactionListener{

    private RecyclerView recyclerView;
    private TransactionAdapter adapter;
    private TransactionLoader loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new TransactionLoader(this);
        // This is built in onCreate, before onCreateView, so initRecyclerView can attach it.
        // super.onCreate runs first so the base class has already captured the host that
        // getTransactions reads.
        adapter = new TransactionAdapter(this,getTransactions());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tran,container,false);
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void loadByMode(int mode) {
        // The adapter is cleared first because modes 1 and 2 append their matches one by one onto
        // its list.
        adapter.clearTransactions();
        loader.filterByMode(getTransactions(), mode, getAccount());
    }

    @Override
    public void onDestroy() {
        // Disposing here stops filtered results from being delivered after the fragment is
        // destroyed.
        loader.dispose();
        super.onDestroy();
    }

    @Override
    public void onTransactions(List<Transaction> transactions) {
        adapter.setTransactions(transactions);
    }

    @Override
    public void onTransaction(Transaction transaction) {
        adapter.addTransaction(transaction);
    }
}
