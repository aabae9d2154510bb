/*
 * Declares the callbacks a work-done presenter uses to show progress, messages, field errors and a
 * saved task.
 */
package com.prirovia.sitemanager.ui.task.workdone;

import com.prirovia.sitemanager.model.Task;

public interface WorkDoneContract {
    interface WorkDoneView {
        void showProgress();
        void showMessage(String msg);
        void showError(String error);
        void onSaveSuccess(Task task);
    }
}
