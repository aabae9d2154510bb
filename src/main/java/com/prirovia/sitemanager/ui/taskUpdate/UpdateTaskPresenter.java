/*
 * Shares the form check and unit saving of TaskFormPresenter. It writes an edited task back under
 * its existing id and records its unit.
 */
package com.prirovia.sitemanager.ui.taskUpdate;

import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.ui.taskAdd.TaskFormPresenter;

/**
 * Checks the task form and writes the task over its own key.
 */
public class UpdateTaskPresenter extends TaskFormPresenter {

    private TaskUpdateContract.TaskUpdateView view;

    public UpdateTaskPresenter(TaskUpdateContract.TaskUpdateView view) {
        super(view);
        this.view = view;
    }

    public boolean isValid(Task task, long startDate, long finishDate, String volume, String unitRate) {
        // The previous errors are cleared before the check flags the first faulty field.
        view.clearErrors();
        return isComplete(task, startDate, finishDate, volume, unitRate);
    }

    public void updateTask(Task task, String projectId, String unit) {
        view.showProgress();
        // Writing at the task's own id replaces the stored task instead of adding a new one.
        databaseRef.getTaskRef(projectId)
                .child(task.getTask_id())
                .setValue(task, (databaseError, databaseReference) -> view.onTaskUpdated(task));
        // The unit is saved right away, without waiting for the task write.
        saveUnit(projectId, unit);
    }
}
