package com.prirovia.sitemanager.ui.taskAdd;

import com.prirovia.sitemanager.model.Task;

/**
 * Callbacks the add-task presenter uses to fill unit suggestions, flag fields and finish.
 */
public interface AddTaskContract {
    interface AddTaskView extends TaskFormView {
        void addUnit(String task_unit);
        void showFieldError(String msg, int fieldType);
        void onTaskSaved(Task task);
        void clearErrors();
    }

    /**
     * What TaskFormPresenter needs of the add and the update form.
     */
    interface TaskFormView {
        void addUnit(String unit);
        void showFieldError(String msg, int fieldType);
    }
}
