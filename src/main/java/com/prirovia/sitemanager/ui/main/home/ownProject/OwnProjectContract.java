package com.prirovia.sitemanager.ui.main.home.ownProject;

import com.google.firebase.database.Query;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.viewHolder.ProjectHolder;

public interface OwnProjectContract {
    interface OwnProjectView {
        void showUpdateDialog(Project project);

        void onDeleteRequested(Project project);

        void openShareProject();

        void openSharedUsers();

        void openTasks(Project project);

        void openFinance();

        void openStore();

        void openEmployees();

        void confirmDelete(Project project);

        void showDeleteResult(String message);

        void loadProjects(Query q);

        /**
         * The action is a code from 1 to 8, chosen by the tapped control. It is not the row's
         * adapter position.
         */
        void handleProjectClick(ProjectHolder holder, Project project, int action);
    }
}
