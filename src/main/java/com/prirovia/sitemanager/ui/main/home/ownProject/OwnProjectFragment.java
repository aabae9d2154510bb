/*
 * Shows the signed-in user's own projects in a live list and turns each row's controls into
 * actions on that project. onCreate builds the presenter, whose loadProjects hands a query back to
 * loadProjects here, so the adapter exists before onCreateView attaches it. Every tap goes to the
 * presenter with an action code. Edit, delete and tasks run at once, while share, shared users,
 * finance, store and employees return to handleProjectClick, which may show an interstitial ad and
 * run the action when it closes. Deletion passes through a confirm dialog, and the presenter
 * reports the outcome back to showDeleteResult.
 */
package com.prirovia.sitemanager.ui.main.home.ownProject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.Query;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.ui.ads.InterstitialFragment;
import com.prirovia.sitemanager.ui.employee.EmployeeActivity;
import com.prirovia.sitemanager.ui.finance.FinanceActivity;
import com.prirovia.sitemanager.ui.finance.confirm.ConfirmDeleteDialog;
import com.prirovia.sitemanager.ui.main.home.projectadd.ProjectAddDialog;
import com.prirovia.sitemanager.ui.searchUser.SearchUserActivity;
import com.prirovia.sitemanager.ui.sharedUser.SharedUserActivity;
import com.prirovia.sitemanager.ui.store.StoreActivity;
import com.prirovia.sitemanager.ui.task.TaskActivity;
import com.prirovia.sitemanager.viewHolder.ProjectHolder;

public class OwnProjectFragment extends InterstitialFragment implements OwnProjectContract.OwnProjectView {
    RecyclerView recyclerView;
    /**
     * Null until loadProjects runs from onCreate; initRecyclerView depends on that call having
     * come first.
     */
    FirebaseRecyclerAdapter<Project, ProjectHolder> adapter;
    /**
     * Action code of the last tap routed through handleProjectClick, kept so the ad listener can
     * run it later; 0 until then.
     */
    private int selectedAction;
    /**
     * Set only by handleProjectClick, which the presenter reaches for codes 3, 4, 6, 7 and 8,
     * exactly the codes whose open methods read this field.
     */
    private Project selectedProject;
    private ProjectHolder selectedHolder;
    /**
     * Made on the first edit and reused for later ones, with new arguments each time.
     */
    private ProjectAddDialog updateDialog;
    /**
     * One dialog serves every delete; showDeleteResult dismisses it.
     */
    private ConfirmDeleteDialog deleteDialog;
    private OwnProjectPresenter presenter;

    /**
     * Creating the presenter and then calling its loadProjects builds the adapter through the
     * loadProjects callback before onCreateView needs it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdListener();
        presenter = new OwnProjectPresenter(this);
        presenter.loadProjects();

        deleteDialog = new ConfirmDeleteDialog();
    }

    /**
     * The listener reads selectedAction and presenter when the ad closes, not when it is set, so
     * it can be installed before either is filled in.
     */
    private void initAdListener() {
        getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                getInterstitialAd().loadAd(new AdRequest.Builder().build());
                // Runs the action saved by handleProjectClick. selectedAction starts at 0, which
                // dispatchMenuAction ignores.
                presenter.dispatchMenuAction(selectedAction);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_own_project, container, false);

        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rv_project);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Attaches the adapter built in onCreate; a recreated view reattaches the same adapter.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passes the project to the dialog under the key "project", and the dialog cannot be dismissed
     * by cancelling.
     */
    @Override
    public void showUpdateDialog(Project project) {
        // lazy initialization
        if(updateDialog == null) {
            updateDialog = new ProjectAddDialog();
            updateDialog.setCancelable(false);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        updateDialog.setArguments(bundle);
        updateDialog.show(getChildFragmentManager(), "UPDATE");
    }

    /**
     * Goes back through the presenter, which calls confirmDelete here.
     */
    @Override
    public void onDeleteRequested(Project project) {
        presenter.confirmDelete(project);
    }

    /**
     * Reads selectedProject, so it relies on handleProjectClick having stored the tapped row
     * first.
     */
    @Override
    public void openShareProject() {
        Intent intent = new Intent(getContext(), SearchUserActivity.class);
        intent.putExtra("PROJECT_ID", selectedProject.getId());
        intent.putExtra("PROJECT_NAME", selectedProject.getProject_name());
        startActivity(intent);
    }

    @Override
    public void openSharedUsers() {
        Intent intent = new Intent(getContext(), SharedUserActivity.class);
        intent.putExtra("PROJECT_ID", selectedProject.getId());
        startActivity(intent);
    }

    /**
     * Uses its argument rather than selectedProject, since the tasks code 5 is run by the
     * presenter directly and never passes through handleProjectClick.
     */
    @Override
    public void openTasks(Project project) {
        Intent intent = new Intent(getContext(), TaskActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        // Own projects send no permission under this key; the shared list sends the row's
        // ProjectPermission.
        bundle.putSerializable("PROJECT_PERMISSION", null);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openFinance() {
        Intent intent = new Intent(getContext(), FinanceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", selectedProject);
        bundle.putSerializable("PROJECT_PERMISSION", null);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openStore() {
        Intent intent = new Intent(getContext(), StoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", selectedProject);
        bundle.putSerializable("PROJECT_PERMISSION", null);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openEmployees() {
        Log.d("KKKKK", selectedProject.getProject_name());
        Intent intent = new Intent(getContext(), EmployeeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", selectedProject);
        bundle.putSerializable("PROJECT_PERMISSION", null);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The listener is replaced on every call, so confirming deletes the project of the latest
     * request.
     */
    @Override
    public void confirmDelete(Project project) {
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", "Do You really want to delete this Project ?");
        deleteDialog.setArguments(bundle);
        deleteDialog.setOnConfirmListener(() -> deleteProject(project));

        deleteDialog.show(getFragmentManager(), "DELETE");
    }

    private void deleteProject(Project project) {
        presenter.deleteProject(project);
    }

    /**
     * The presenter calls this from the completion of the project node's removal, with a success
     * text or the database error's message.
     */
    @Override
    public void showDeleteResult(String message) {
        deleteDialog.dismiss();
        if(message != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Cancel Click", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // The adapter is made in onCreate, so it stops following the list only when the
        // fragment goes.
        adapter.cleanup();
        super.onDestroy();
    }

    /**
     * Builds the adapter that follows the query and rebinds rows as projects change.
     */
    @Override
    public void loadProjects(Query q) {
        adapter = new FirebaseRecyclerAdapter<Project, ProjectHolder>(Project.class,
                R.layout.single_project_new, ProjectHolder.class, q) {
            @Override
            protected void populateViewHolder(final ProjectHolder viewHolder, final Project model, final int position) {
                // Listeners are set on every bind because holders are recycled, and each lambda
                // captures this row's model. Codes: edit 1, delete 2, share 3, shared users 4,
                // tasks 5, finance 6, store 7, employees 8.
                viewHolder.bindProject(model);
                viewHolder.getTvActivity().setOnClickListener((v) -> {
                    presenter.handleProjectClick(viewHolder, model, 5);
                });
                viewHolder.getTvFinance().setOnClickListener((v) -> {
                    presenter.handleProjectClick(viewHolder, model, 6);
                });
                viewHolder.getTvStore().setOnClickListener((v) -> {
                    presenter.handleProjectClick(viewHolder, model, 7);
                });

                viewHolder.getTvEmployee().setOnClickListener((v) -> {
                    presenter.handleProjectClick(viewHolder, model, 8);
                });

                // Button Listener
                viewHolder.getIvEdit().setOnClickListener((v) -> {
                    // The button codes pass a null holder; handleProjectClick only stores it.
                    presenter.handleProjectClick(null, model, 1);
                });
                viewHolder.getIvShare().setOnClickListener((v) -> {
                    presenter.handleProjectClick(null, model, 3);
                });
                viewHolder.getIvUser().setOnClickListener((v) -> {
                    presenter.handleProjectClick(null, model, 4);
                });
                viewHolder.getIvDelete().setOnClickListener((v) -> {
                    presenter.handleProjectClick(null, model, 2);
                });
            }
        };
    }

    @Override
    public void handleProjectClick(ProjectHolder holder, Project project, int action) {
        // All three fields are stored before any ad shows. The ad listener later dispatches from
        // selectedAction, and the open methods read selectedProject.
        selectedAction = action;
        selectedHolder = holder;
        selectedProject = project;

        // With an ad ready, the action waits for onAdClosed; otherwise it runs now. For example,
        // tapping finance with an ad loaded stores 6 and shows the ad, and on close
        // dispatchMenuAction(6) calls openFinance, which reads selectedProject.
        if(getInterstitialAd().isLoaded()) {
            showInterstitial();
        } else {
            presenter.dispatchMenuAction(action);
        }
    }

}
