/*
 * Hosts the employee screen for one project. It reads the Project and ProjectPermission passed in
 * the launching Intent, titles the toolbar with the project name followed by " | Employee", and
 * places an EmployeeFragment in the container. Child code reads the project and permission back
 * through the two getters.
 */
package com.prirovia.sitemanager.ui.employee;

import android.os.Bundle;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.ui.employee.employee.EmployeeFragment;
import com.prirovia.sitemanager.utility.AdUtil;

public class EmployeeActivity extends PrebaseActivity {

    private Project project;
    private ProjectPermission projectPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee);

        // The launching Intent must carry "project", because the title below is built from that
        // project's name.
        project = (Project) getIntent().getSerializableExtra("project");
        projectPermission = (ProjectPermission) getIntent().getSerializableExtra("PROJECT_PERMISSION");

        setupToolbar();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(project.getProject_name().concat(" | Employee"));

        // This runs only on a fresh start: after recreation the fragment manager restores the
        // existing fragment, and adding another would stack a duplicate.
        if(savedInstanceState == null){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.employee_container, new EmployeeFragment())
                    .commit();
        }
        new AdUtil(this);


    }

    public Project getProject() {
        return project;
    }

    public ProjectPermission getProjectPermission() {
        return projectPermission;
    }
}
