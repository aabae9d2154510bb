package com.prirovia.sitemanager.ui.main.home.projectadd;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

/**
 * Checks the project form and saves a project: a new one under a new key, with its owner, its
 * creation time and its "Cash" account, or an existing one in place.
 */
public class ProjectAddPresenter {
    private ProjectAddContract.ProjectAddView view;
    private MyDatabaseRef database;

    public ProjectAddPresenter(ProjectAddContract.ProjectAddView view) {
        this.view = view;
        database = new MyDatabaseRef();
    }

    public void loadProject(Project project) {
        view.showProject(project);
    }

    /**
     * Checks run in form order and stop at the first empty field: 1 name, 2 location,
     * 3 description, 4 start date, 5 completion date.
     */
    public boolean validate(Project project) {
        view.clearErrors();
        String[] values = {project.getProject_name(), project.getProject_location(),
                project.getProject_description(), project.getStart_date(), project.getCompletion_date()};
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals("")) {
                view.showFieldError("Empty Value Not Allowed", i + 1);
                return false;
            }
        }
        return true;
    }

    /**
     * The finance screens find the project's cash account by the name "Cash" and keep it from
     * being edited or deleted, so it is made here with the project.
     */
    public void create(final Project project) {
        view.showLoading();
        project.setId(database.getProjectRef().push().getKey());
        project.setUid(FirebaseAuth.getInstance().getCurrentUser().getUid());
        project.setInsert_time(System.currentTimeMillis());
        database.getProjectRef().child(project.getId()).setValue(project, (error, ref) -> {
            DatabaseReference accountRef = database.getAccountRef(project.getId()).push();
            Account cash = new Account("Cash", "Cash Account", project.getId());
            cash.setAccount_id(accountRef.getKey());
            accountRef.setValue(cash, (accountError, accountDone) -> view.onSaveSuccess());
        });
    }

    public void update(Project project) {
        view.showLoading();
        database.getProjectRef().child(project.getId()).setValue(project, (error, ref) -> view.onSaveSuccess());
    }
}
