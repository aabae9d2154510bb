/*
 * Lists the callbacks the task-update presenter uses to fill unit suggestions, flag invalid
 * fields, show progress and report a saved task.
 */
package com.prirovia.sitemanager.ui.taskUpdate;

import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.ui.taskAdd.AddTaskContract;

public interface TaskUpdateContract {
    interface TaskUpdateView extends AddTaskContract.TaskFormView {
        void onTaskUpdated(Task task);

        void addUnit(String unit);

        void showFieldError(String errorMsg, int field);

        void showProgress();

        void clearErrors();
    }
}
