package com.prirovia.sitemanager.ui.taskAdd;

import com.prirovia.sitemanager.model.Task;

/**
 * Checks the new-task form and saves the task under a new key of the project's tasks.
 */
public class AddTaskPresenter extends TaskFormPresenter {

    private AddTaskContract.AddTaskView view;

    public AddTaskPresenter(AddTaskContract.AddTaskView view) {
        super(view);
        this.view = view;
    }

    public boolean validateInput(Task task, long startDate, long finishDate, String volume, String unitRate) {
        // The errors of the last try are cleared first.
        view.clearErrors();
        return isComplete(task, startDate, finishDate, volume, unitRate);
    }

    public void saveTask(Task task, String projectId, String unit) {
        String key = databaseRef.getTaskRef(projectId).push().getKey();
        task.setTask_id(key);
        databaseRef.getTaskRef(projectId)
                .child(key)
                .setValue(task, (databaseError, databaseReference) -> view.onTaskSaved(task));
        saveUnit(projectId, unit);
    }
}
