/*
 * Turns task actions into view calls. Edit, dismiss and confirmation steps only forward to the
 * view, while deleteTask removes the task's node from the database. The view hears the outcome of
 * a delete only after the database answers the write.
 */
package com.prirovia.sitemanager.ui.task.action;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

public class TaskActionPresenter {
    private TaskActionContract.TaskActionView view;
    private MyDatabaseRef databaseRef;

    public TaskActionPresenter(TaskActionContract.TaskActionView view) {
        this.view = view;
        databaseRef = new MyDatabaseRef();

    }

    public void editTask() {
        view.showEditScreen();
    }

    public void dismissConfirmation() {
        view.hideConfirmation();
    }

    /**
     * Closing the editor only shows edit progress, and nothing is written here.
     */
    public void closeEditor() {
        view.showEditProgress();
    }

    public void confirmDelete() {
        view.showConfirmation("Do You Really want to Delete this Task");
    }

    /**
     * The node path is built from the task's own project id and task id, so both must be set, and
     * progress shows before the write starts.
     */
    public void deleteTask(final Task task) {
        view.showDeleteProgress();
        // writing null removes the task node
        databaseRef.getTaskRef(task.getProject_id())
                .child(task.getTask_id())
                .setValue(null, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        // Runs after the write completes, so the view updates only once the
                        // database has answered, and drops the task only if it was removed.
                        if (databaseError != null) view.showDeleteError(databaseError.getMessage());
                        else view.onTaskDeleted(task);
                    }
                });
    }
}
