/*
 * Shows a per-item summary of the stores and opens a detail screen for a tapped item. Building the
 * view attaches the adapter and starts the presenter, which clears the list and then calls
 * onSummaryAdded once per item name. A tap travels from the adapter through presentSummary and the
 * presenter back to onSummaryClicked, which starts StoreItemDetailActivity. The stores and project
 * come from ReportFragment, and onDestroy ends any load still running.
 */
package com.prirovia.sitemanager.ui.storeReport.summary;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.decoration.DividerDecoration;
import com.prirovia.sitemanager.model.StoreSummery;
import com.prirovia.sitemanager.ui.storeItemDetail.StoreItemDetailActivity;
import com.prirovia.sitemanager.ui.storeReport.ReportFragment;

import java.util.ArrayList;
import java.util.List;

public class StoreSummaryFragment extends ReportFragment
        implements StoreSummaryCallbacks.StoreSummaryListener {

    private List<StoreSummery> summaries;

    private StoreSummaryAdapter adapter;

    private StoreSummaryPresenter presenter;


    public StoreSummaryFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        summaries = new ArrayList<>();

        presenter = new StoreSummaryPresenter(this);

        // Created after the presenter in onCreate; the adapter needs this fragment both for its
        // context and as the target of row taps.
        adapter = new StoreSummaryAdapter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summery, container, false);

        setupRecyclerView(view);

        return view;
    }

    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_store_summery);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        recyclerView.addItemDecoration(new DividerDecoration(drawable));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Loading runs on every onCreateView, so a rebuilt view reloads; the presenter clears the
        // rows and drops the older load first, so no summary appears twice.
        presenter.loadSummaries(getStores());
    }

    @Override
    public void onDestroy() {
        // Stops the running load so no summary reaches this fragment after it is destroyed.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void onSummaryAdded(StoreSummery summery) {
        adapter.addSummary(summery);
    }

    @Override
    public void onSummaryClicked(StoreSummery summery) {
        Bundle arguments = new Bundle();
        // putSerializable accepts the summary because StoreSummery is Serializable; the detail
        // screen gets it together with the project id under fixed keys.
        arguments.putSerializable("STORE_SUMMERY", summery);
        arguments.putString("PROJECT_ID", getProject().getId());

        Intent detailIntent = new Intent(getContext(), StoreItemDetailActivity.class);
        detailIntent.putExtras(arguments);

        startActivity(detailIntent);
    }

    public void presentSummary(StoreSummery summery) {
        presenter.openDetail(summery);
    }

    @Override
    public void onSummariesCleared() {
        adapter.clear();
    }
}
