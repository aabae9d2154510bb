/*
 * Checks and saves a work-done entry for a task, then raises the task's stored total by the same
 * volume. The save is two chained asynchronous writes: the entry goes under a freshly pushed key,
 * and only that write's completion listener writes the new total. Only the second write's success
 * updates the in-memory task and calls onSaveSuccess.
 */
package com.prirovia.sitemanager.ui.task.workdone;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.model.WorkDone;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

public class WorkDonePresenter {
    private WorkDoneContract.WorkDoneView view;
    private MyDatabaseRef databaseRef;

    public WorkDonePresenter(WorkDoneContract.WorkDoneView view) {
        this.view = view;
        databaseRef = new MyDatabaseRef();
    }

    /**
     * Checks run in order and stop at the first failure: a missing task, a zero volume, then a
     * total past the task's planned volume. Example: with 80 done of 100, entering 25 gives 105
     * and is refused, while 20 gives exactly 100 and passes.
     */
    public boolean validateInput(Task task, double volOfWorkDone) {

        if (task == null) {
            view.showMessage("Please Select a Task");
            return false;
        }

        if (volOfWorkDone == 0) {
            view.showError("Volume of Workdone should not Empty or 0 ");
            return false;
        }

        if ((task.getTask_volume_of_work_done() + volOfWorkDone) > task.getTask_volume_of_works()) {
            view.showError("Volume of Workdone Exceed Volume of Works");
            return false;
        }

        return true;
    }

    public void saveWorkDone(long selectedDateMillis, Task selectedTask, double volOfWorkDone) {
        // push().getKey() makes a new unique key on the client without writing, so the entry can
        // carry its own id before it is stored.
        String workDoneId = databaseRef.getWorkDoneRef(selectedTask.getProject_id()).push().getKey();
        WorkDone workDone = new WorkDone(selectedTask.getTask_id(), volOfWorkDone);
        workDone.setDate(selectedDateMillis);
        workDone.setWork_done_id(workDoneId);

        // Every later outcome ends in showMessage or onSaveSuccess, and in the dialog both of them
        // hide this progress.
        view.showProgress();

        databaseRef.getWorkDoneRef(selectedTask.getProject_id())
                .child(workDoneId)
                .setValue(workDone, (databaseError, databaseReference) -> updateTaskVolume(selectedTask, volOfWorkDone, databaseError, databaseReference));
    }

    private void updateTaskVolume(Task selectedTask, double volOfWorkDone, DatabaseError databaseError, DatabaseReference databaseReference) {
        // A refused entry leaves the total as it was, so the total still matches the saved entries.
        if (databaseError != null) {
            view.showMessage(databaseError.getMessage());
            return;
        }
        // The new total is built from the task's in-memory total, so it is only as current as the
        // task object that was passed in.
        databaseRef.getTaskRef(selectedTask.getProject_id())
                .child(selectedTask.getTask_id())
                .child("task_volume_of_work_done")
                .setValue(selectedTask.getTask_volume_of_work_done() + volOfWorkDone, (databaseError1, databaseReference1) -> {
                    onTaskVolumeUpdated(selectedTask, volOfWorkDone, databaseError1, databaseReference1);
                });
    }

    private void onTaskVolumeUpdated(Task selectedTask, double volOfWorkDone, DatabaseError databaseError, DatabaseReference databaseReference) {
        if (databaseError != null) {
            view.showMessage(databaseError.getMessage());
            return;
        }
        // The local total is raised only after the server accepted the new value, so on failure
        // the object keeps its old total.
        selectedTask.setTask_volume_of_work_done(selectedTask.getTask_volume_of_work_done() + volOfWorkDone);

        view.onSaveSuccess(selectedTask);
    }
}
