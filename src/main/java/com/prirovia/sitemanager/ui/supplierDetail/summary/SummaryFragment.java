package com.prirovia.sitemanager.ui.supplierDetail.summary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.SupplierStore;
import com.prirovia.sitemanager.ui.supplierDetail.SupplierDetailFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class SummaryFragment extends SupplierDetailFragment implements SummaryContract.SummaryView {

    private SummaryPresenter presenter;
    private SummaryAdapter adapter;

    public SummaryFragment() {
        // Required empty public constructor
    }


    /**
     * The presenter and adapter are created once per fragment, before any view exists, so results
     * always have an adapter to land in.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SummaryPresenter(this);
        adapter = new SummaryAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_summery_3, container, false);
        setupRecyclerView(view);
        return view;

    }

    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so each onSummaryAdded insert goes
        // into a list that is already shown. A view made again reuses the adapter's rows.
        if (adapter.getItemCount() == 0) presenter.loadSummaries(getStoreList());
    }

    @Override
    public void onSummaryAdded(SupplierStore supplierStore) {
        adapter.addSummary(supplierStore);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
