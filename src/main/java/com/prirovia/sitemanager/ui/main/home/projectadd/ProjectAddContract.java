/*
 * Calls the add-project presenter makes on its dialog: progress, success, per-field errors,
 * filling in a project and clearing errors.
 */
package com.prirovia.sitemanager.ui.main.home.projectadd;

import com.prirovia.sitemanager.model.Project;

public interface ProjectAddContract {
    interface ProjectAddView{
        void showLoading();
        void onSaveSuccess();
        void showFieldError(String error, int field);
        void showProject(Project project);
        void clearErrors();
    }
}
