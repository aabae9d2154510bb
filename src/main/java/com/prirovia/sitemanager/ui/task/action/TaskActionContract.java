package com.prirovia.sitemanager.ui.task.action;

import com.prirovia.sitemanager.model.Task;

public interface TaskActionContract {

    /**
     * Screen for editing or deleting one task.
     */
    interface TaskActionView {

        void showEditScreen();

        void showConfirmation(String message);

        void hideConfirmation();

        void showEditProgress();

        void showDeleteProgress();

        /**
         * Receives the same Task that was passed to deleteTask.
         */
        void onTaskDeleted(Task task);

        /**
         * The database refused or failed the removal; the task stays.
         */
        void showDeleteError(String message);

    }

}
