package com.prirovia.sitemanager.ui.main.home.shareProject;

import com.google.firebase.database.Query;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;

public interface SharedProjectContract {
    interface SharedProjectView {
        void openTasks();

        void openFinance();

        void openStore();

        void openEmployees();

        void loadProjects(Query q);

        /**
         * The action is a code from 1 to 4 (tasks, finance, store, employees), not a row index.
         */
        void handleProjectAction(ProjectPermission permission, Project project, int action);
    }
}
