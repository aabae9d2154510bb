/*
 * Shows a task's work entries as one row per day. The fragment creates its presenter and adapter
 * in onCreate, builds a vertical list with dividers in onCreateView, and passes the task's entries
 * to the presenter. The presenter calls clearWorkDones and then addWorkDone once per day, and both
 * calls are forwarded to the adapter.
 */
package com.prirovia.sitemanager.ui.taskDetail.workdone;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.DailyWorkdone;
import com.prirovia.sitemanager.ui.taskDetail.TaskDetailFragment;

public class WorkDoneFragment extends TaskDetailFragment implements WorkDoneContract.WorkDoneView {

    private RecyclerView recyclerView;
    private WorkDoneAdapter adapter;
    private WorkDonePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter and adapter are made once in onCreate, so a recreated view reattaches the same
        // adapter.
        presenter = new WorkDonePresenter(this);
        adapter = new WorkDoneAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_done_table, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        recyclerView = view.findViewById(R.id.rv_workdone);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The divider orientation is read from the layout manager, which defaults to vertical, so
        // the dividers fall between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached. The presenter clears the rows first,
        // so rebuilding the view does not duplicate days.
        presenter.loadWorkDones(getWorkDoneList());
    }

    @Override
    public void addWorkDone(DailyWorkdone workdone) {
        // The presenter observes on the Android main thread, so this adapter update and its change
        // notification run on the UI thread.
        adapter.addWorkDone(workdone);
    }

    @Override
    public void clearWorkDones() {
        adapter.clearWorkDones();
    }
}
