/*
 * Shows the projects other users have shared with the signed-in user, as a live list of permission
 * records, and opens a project's tasks, finance, store or employees screen. onCreate creates the
 * presenter, whose loadProjects hands the query back to loadProjects here, so the adapter exists
 * before onCreateView attaches it. Each tap reaches handleProjectAction through the presenter with
 * a code from 1 to 4. It stores the permission, project and code, then either shows an
 * interstitial ad and dispatches when the ad closes, or dispatches at once. Every open method
 * sends both the project and the permission.
 */
package com.prirovia.sitemanager.ui.main.home.shareProject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.Query;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.ui.ads.InterstitialFragment;
import com.prirovia.sitemanager.ui.employee.EmployeeActivity;
import com.prirovia.sitemanager.ui.finance.FinanceActivity;
import com.prirovia.sitemanager.ui.store.StoreActivity;
import com.prirovia.sitemanager.ui.task.TaskActivity;
import com.prirovia.sitemanager.viewHolder.SharedProjectHolder;

public class SharedProjectFragment extends InterstitialFragment implements SharedProjectContract.SharedProjectView {
    RecyclerView recyclerView;
    /**
     * Rows are ProjectPermission records; the Project for a row comes from its holder after
     * binding.
     */
    FirebaseRecyclerAdapter<ProjectPermission, SharedProjectHolder> adapter;
    /**
     * Set together in handleProjectAction and read later by onAdClosed and the open methods;
     * selectedAction is 0 before the first tap, which dispatchMenuAction ignores.
     */
    private int selectedAction;
    private ProjectPermission selectedPermission;
    private Project selectedProject;
    private SharedProjectPresenter presenter;

    /**
     * Order matters: the ad listener is set before any tap, and the presenter is created before
     * its loadProjects builds the adapter that onCreateView attaches.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdListener();
        presenter = new SharedProjectPresenter(this);
        presenter.loadProjects();
    }

    private void initAdListener() {
        getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests the next ad before running the saved action, so a later tap can show
                // one.
                getInterstitialAd().loadAd(new AdRequest.Builder().build());
                presenter.dispatchMenuAction(selectedAction);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shared_project, container, false);
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rv_project);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // The adapter is made in onCreate, so it stops following the list only when the
        // fragment goes.
        adapter.cleanup();
        super.onDestroy();
    }

    @Override
    public void loadProjects(Query q) {
        adapter = new FirebaseRecyclerAdapter<ProjectPermission, SharedProjectHolder>(ProjectPermission.class,
                R.layout.single_shared_project_new, SharedProjectHolder.class, q) {

            @Override
            protected void populateViewHolder(final SharedProjectHolder viewHolder, final ProjectPermission model, final int position) {
                // The project is read from the holder when tapped, after bindProject has run for
                // this row.
                viewHolder.bindProject(model);
                // Codes: tasks 1, finance 2, store 3, employees 4. Listeners are set on every bind
                // because holders are recycled.
                viewHolder.getTvActivity().setOnClickListener((v) -> {
                    presenter.handleProjectAction(model, viewHolder.getProject(), 1);
                });
                viewHolder.getTvFinance().setOnClickListener((v) -> {
                    presenter.handleProjectAction(model, viewHolder.getProject(), 2);
                });
                viewHolder.getTvStore().setOnClickListener((v) -> {
                    presenter.handleProjectAction(model, viewHolder.getProject(), 3);
                });
                viewHolder.getTvEmployee().setOnClickListener((v) -> {
                    presenter.handleProjectAction(model, viewHolder.getProject(), 4);
                });
            }
        };
    }

    @Override
    public void handleProjectAction(ProjectPermission permission, Project project, int action) {
        selectedAction = action;
        selectedPermission = permission;
        selectedProject = project;

        // With an ad ready, the action waits for onAdClosed; otherwise it runs now, so each open
        // method finds the selected fields filled.
        if(getInterstitialAd().isLoaded()) {
            showInterstitial();
        } else {
            presenter.dispatchMenuAction(action);
        }
    }

    /**
     * Reads the fields stored by handleProjectAction rather than taking arguments.
     */
    @Override
    public void openTasks() {
        Intent intent = new Intent(getContext(), TaskActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", selectedProject);
        // The row's permission travels with the project, unlike the own-projects list, which sends
        // null here.
        bundle.putSerializable("PROJECT_PERMISSION", selectedPermission);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openFinance() {
        Intent intent = new Intent(getContext(), FinanceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", selectedProject);
        bundle.putSerializable("PROJECT_PERMISSION", selectedPermission);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openStore() {
        Intent intent = new Intent(getContext(), StoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", selectedProject);
        bundle.putSerializable("PROJECT_PERMISSION", selectedPermission);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openEmployees() {
        Intent intent = new Intent(getContext(), EmployeeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", selectedProject);
        bundle.putSerializable("PROJECT_PERMISSION", selectedPermission);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
