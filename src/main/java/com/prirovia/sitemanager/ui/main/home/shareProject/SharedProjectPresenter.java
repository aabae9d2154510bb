/*
 * Builds the query for the signed-in user's shared projects and turns action codes into the view's
 * open methods.
 */
package com.prirovia.sitemanager.ui.main.home.shareProject;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.Query;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

public class SharedProjectPresenter {
    private SharedProjectContract.SharedProjectView view;
    private FirebaseUser user;
    private MyDatabaseRef database;

    public SharedProjectPresenter(SharedProjectContract.SharedProjectView view) {
        this.view = view;
        // Needs a signed-in user: getCurrentUser returns null otherwise, and loadProjects would
        // then fail on getUid.
        user = FirebaseAuth.getInstance().getCurrentUser();
        database = new MyDatabaseRef();
    }

    public void loadProjects() {
        // Keeps only children whose isEnable is the number 1, ordered by that field, under the
        // current user's shared-project node.
        Query q = database.getSharedProjectRef(user.getUid()).orderByChild("isEnable").equalTo(1.0);
        view.loadProjects(q);
    }

    /**
     * Codes 1 to 4 open tasks, finance, store or employees; any other code, including the initial
     * 0, does nothing.
     */
    public void dispatchMenuAction(int action) {
        switch (action) {
            case 1:
                view.openTasks();
                break;
            case 2:
                view.openFinance();
                break;
            case 3:
                view.openStore();
                break;
            case 4:
                view.openEmployees();
                break;
            default:
                break;
        }
    }

    public void handleProjectAction(ProjectPermission permission, Project project, int action) {
        view.handleProjectAction(permission, project, action);
    }
}
