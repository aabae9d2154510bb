package com.prirovia.sitemanager.ui.main.home.ownProject;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.SharedUser;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.viewHolder.ProjectHolder;

/**
 * Maps action codes to view calls. Codes 1, 2 and 5 act at once, and the rest go back to the view
 * so an ad can run first.
 */
public class OwnProjectPresenter {
    private OwnProjectContract.OwnProjectView view;
    private MyDatabaseRef database;
    private FirebaseUser user;

    public OwnProjectPresenter(OwnProjectContract.OwnProjectView view) {
        this.view = view;
        database = new MyDatabaseRef();
        // The user is read once here, and loadProjects dereferences it with no check, so it must
        // be non-null by then.
        user = FirebaseAuth.getInstance().getCurrentUser();
    }

    public void loadProjects() {
        // Filters the project list on the "uid" child against a value taken from the current user.
        Query q = database.getProjectRef().orderByChild("uid").equalTo(user.getUid());
        view.loadProjects(q);
    }

    /**
     * Only codes 3, 4, 6, 7 and 8 act. Anything else, including 1, 2, 5 and the initial 0, does
     * nothing.
     */
    public void dispatchMenuAction(int action) {
        switch (action) {
            case 3:
                view.openShareProject();
                break;
            case 4:
                view.openSharedUsers();
                break;
            case 6:
                view.openFinance();
                break;
            case 7:
                view.openStore();
                break;
            case 8:
                view.openEmployees();
                break;
            default:
                break;
        }
    }

    public void handleProjectClick(ProjectHolder holder, Project project, int action) {
        if(action == 1) {
            view.showUpdateDialog(project);
        } else if(action == 2) {
            view.onDeleteRequested(project);
        } else if(action == 5) {
            view.openTasks(project);
        } else {
            // Codes 3, 4, 6, 7 and 8 reach the view here. Unknown codes also get through and are
            // then ignored by dispatchMenuAction.
            view.handleProjectClick(holder, project, action);
        }
    }

    public void confirmDelete(Project project) {
        view.confirmDelete(project);
    }

    /**
     * Clears each project-scoped node and the project entry. Only the shared users wait, for the
     * read that lists them, and only the project's removal reports back to the view, with its
     * error if it fails.
     */
    public void deleteProject(Project project) {
        // Delete All Tx from Tx ref
        database.getTransactionRef(project.getId()).setValue(null);

        // Delete All Account
        database.getAccountRef(project.getId()).setValue(null);
        // Delete From Chat
        database.getChatRef(project.getId()).setValue(null);
        // Delete From Shared user, once the project is off each shared user's list
        database.getSharedUserRef(project.getId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot sharedUser : dataSnapshot.getChildren()) {
                    database.getSharedProjectRef(sharedUser.getValue(SharedUser.class).getId())
                            .child(project.getId()).setValue(null);
                }
                database.getSharedUserRef(project.getId()).setValue(null);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Delete From Chat User
        database.getChatUserRef(project.getId()).setValue(null);
        // Delete From Task
        database.getTaskRef(project.getId()).setValue(null);
        // Delete From Work Done
        database.getWorkDoneRef(project.getId()).setValue(null);
        // Delete From Store Ref
        database.getStoreRef(project.getId()).setValue(null);
        // Delete From Employee Ref
        database.getEmployeeRef(project.getId()).setValue(null);

        // Delete this Project
        database.getProjectRef().child(project.getId()).setValue(null, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                view.showDeleteResult(databaseError == null ? "Delete Project Successfully" : databaseError.getMessage());
            }
        });
    }
}
