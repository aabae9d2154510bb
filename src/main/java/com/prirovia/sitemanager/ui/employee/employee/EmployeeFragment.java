/*
 * Lists a project's employees from a Firebase query in a RecyclerView, opens an employee's detail
 * screen with shared-element transitions, and puts the add-employee action behind an interstitial
 * ad. onCreate builds the presenter, reads the project and permission from the hosting
 * EmployeeActivity, and has the presenter hand back the query, so the adapter exists before
 * onCreateView attaches it. Taps go to the presenter, which calls back into this view; an action
 * code waits in pendingAction so it can run after the ad closes.
 */
package com.prirovia.sitemanager.ui.employee.employee;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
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
import com.prirovia.sitemanager.activities.Project.EmployeeDetailActivity;
import com.prirovia.sitemanager.model.Employee;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.ui.ads.InterstitialFragment;
import com.prirovia.sitemanager.ui.employee.EmployeeActivity;
import com.prirovia.sitemanager.ui.employee.add.AddEmployeeActivity;
import com.prirovia.sitemanager.viewHolder.EmployeeHolder;

/**
 * A simple {@link Fragment} subclass.
 */
public class EmployeeFragment extends InterstitialFragment implements View.OnClickListener, EmployeeContract.EmployeeView {

    private FloatingActionButton fab;
    private RecyclerView recyclerView;
    /**
     * Built by showEmployeeQuery during onCreate and null until then; initViews attaches whatever
     * value it holds when the view is created.
     */
    private FirebaseRecyclerAdapter<Employee, EmployeeHolder> adapter;

    /**
     * Stays null when the host activity is not an EmployeeActivity.
     */
    private String projectId;
    /**
     * A null permission leaves the add button visible; only an employee-write value of 0 hides it.
     */
    private ProjectPermission projectPermission;
    private EmployeePresenter presenter;

    /**
     * Action code waiting on the interstitial: handleAction sets it before showing the ad and
     * onAdClosed runs it. It starts at 0, which performAction ignores.
     */
    private int pendingAction;


    public EmployeeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new EmployeePresenter(this);
        if (getActivity() instanceof EmployeeActivity) {
            EmployeeActivity employeeActivity = (EmployeeActivity) getActivity();
            projectId = employeeActivity.getProject().getId();
            projectPermission = employeeActivity.getProjectPermission();

        }
        // Must run before onCreateView: the presenter calls showEmployeeQuery synchronously, so
        // the adapter is set when initViews hands it to the RecyclerView.
        presenter.loadEmployeeQuery(projectId);
        initAdListener();
    }

    private void initAdListener() {
        getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // reload the next ad, then run the action that was waiting on this one
                getInterstitialAd().loadAd(new AdRequest.Builder().build());
                presenter.performAction(pendingAction);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee, container, false);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        fab = view.findViewById(R.id.fab_add);
        fab.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.rv_employees);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        if (projectPermission != null && projectPermission.getEmployeeWrite() == 0) {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter, made in onCreate, stops following the employees.
        if (adapter != null) {
            adapter.cleanup();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fab_add:
                // Action 1 ends in AddEmployeeActivity via performAction and openAddEmployee.
                presenter.handleAction(1);
                break;
        }
    }

    @Override
    public void openAddEmployee() {
        openActivity(AddEmployeeActivity.class, projectId);
    }

    @Override
    public void openEmployeeDetail(Employee employee, final EmployeeHolder holder) {
        // The employee travels as a Serializable extra under the key "employee".
        Intent intent = new Intent(getContext(), EmployeeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("employee", employee);
        intent.putExtras(bundle);
        // Shared-element transitions exist only from Lollipop; older versions start the activity
        // without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition names are set at click time on the tapped row's views, so the pairs below
            // carry "employee_image" and "employee_name" as their names.
            holder.getImageView().setTransitionName("employee_image");
            holder.getTvName().setTransitionName("employee_name");

            Pair<View, String>
                    imagePair = Pair.create(holder.getImageView(), holder.getImageView().getTransitionName());

            Pair<View, String>
                    textPair = Pair.create(holder.getTvName(), holder.getTvName().getTransitionName());

            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), imagePair, textPair);
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void showEmployeeQuery(Query query) {
        // Each call builds a new adapter over the given query, inflating single_employee for each
        // Employee row; initViews is where it reaches the RecyclerView.
        adapter = new FirebaseRecyclerAdapter<Employee, EmployeeHolder>(Employee.class, R.layout.single_employee, EmployeeHolder.class, query) {
            @Override
            protected void populateViewHolder(EmployeeHolder employeeHolder, Employee employee, int position) {
                bind(employeeHolder, employee, position);
            }


            protected void bind(final EmployeeHolder holder, final Employee employee, int position){
                holder.bindEmployee(employee);
                // The listener captures this row's employee and holder; rebinding a recycled
                // holder replaces it, so a tap opens the employee currently shown.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.openEmployeeDetail(employee, holder);
                    }
                });
            }
        };
    }

    @Override
    public void handleAction(int action) {
        // Stored first so onAdClosed can run it. For example, a tap on the add button stores 1 and
        // shows a loaded ad, and the add screen opens only once the ad is dismissed.
        pendingAction = action;
        if (getInterstitialAd().isLoaded()){
            showInterstitial();
        }else {
            // With no loaded ad the action runs at once.
            presenter.performAction(action);
        }
    }

}
