/*
 * Shows monthly per-item summaries in a divided list. loadSummaries empties the adapter and hands
 * the stores to the presenter, which groups them and calls back onSummaryReady once per item,
 * appending a row each time. Adapter and presenter are made in onCreate, so loadSummaries must
 * come after it, and onDestroy stops any load still running.
 */
package com.prirovia.sitemanager.ui.storeReport.monthly2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.prirovia.sitemanager.model.StoreSummery;

import java.util.List;

public class MonthlySummaryFragment extends Fragment implements MonthlySummaryCallbacks.MonthlySummaryListener {

    private MonthlySummaryAdapter adapter;

    private MonthlySummaryPresenter presenter;

    public MonthlySummaryFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before any view exists, so loadSummaries can fill it even when called before
        // onCreateView.
        adapter = new MonthlySummaryAdapter(getContext());

        presenter = new MonthlySummaryPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summery_4, container, false);

        setupRecyclerView(view);

        return view;
    }

    private void setupRecyclerView(@NonNull View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        recyclerView.addItemDecoration(new DividerDecoration(drawable));

        recyclerView.setAdapter(adapter);
    }

    public void loadSummaries(List<Store> stores) {
        // Rows of the previous list are removed here, because the presenter only disposes the
        // older load and never clears the adapter itself.
        adapter.clear();
        presenter.loadSummaries(stores);
    }

    @Override
    public void onDestroy() {
        // Stops the running load so no summary reaches this fragment after it is destroyed.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void onSummaryReady(StoreSummery summery) {
        // Runs on the main thread, as the presenter observes results there, so the adapter can be
        // changed directly.
        adapter.addSummary(summery);
    }
}
