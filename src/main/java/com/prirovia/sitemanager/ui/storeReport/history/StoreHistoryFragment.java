/*
 * Shows a vertical list of store records with dividers between rows, drawn by a DailyAdapter. The
 * adapter is made in onCreate and attached to the RecyclerView when the view is built, and
 * setStores refills it, so setStores works only after onCreate has run.
 */
package com.prirovia.sitemanager.ui.storeReport.history;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.decoration.DividerDecoration;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.ui.storeReport.daily.DailyAdapter;

import java.util.List;

public class StoreHistoryFragment extends Fragment {
    private DailyAdapter adapter;

    public StoreHistoryFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here instead of in onCreateView so the same adapter, with its rows, stays with
        // the fragment when its view is rebuilt, and setStores can fill it even while no view
        // exists.
        adapter = new DailyAdapter(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_2, container, false);

        setupRecyclerView(view);

        return view;
    }

    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        recyclerView.addItemDecoration(new DividerDecoration(drawable));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
    }

    public void setStores(List<Store> stores) {
        // Clearing first makes each call replace the list rather than append to it; an empty list
        // leaves no rows.
        adapter.clear();

        for (Store store : stores) {
            adapter.addStore(store);
        }
    }
}
