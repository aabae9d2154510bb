/*
 * Lists the current supplier's store records as vertical rows, in list order. The inflated view
 * gets a linear layout and a StoreHistoryAdapter built from the list held by the host activity.
 */
package com.prirovia.sitemanager.ui.supplierDetail.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.ui.supplierDetail.SupplierDetailFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class HistoryFragment extends SupplierDetailFragment {


    public HistoryFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        setupRecyclerView(view);
        return view;
    }

    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getStoreList works here because onCreateView runs after onCreate, where the base class
        // stored the host activity; the adapter keeps the same list reference.
        recyclerView.setAdapter(new StoreHistoryAdapter(getContext(), getStoreList()));
    }

}
