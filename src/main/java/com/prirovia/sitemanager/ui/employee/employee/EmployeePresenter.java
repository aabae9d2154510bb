/*
 * Sits between the employee view and the database: it builds the employee reference for a project
 * and passes it to the view as its query. It also passes detail and action requests back to the
 * view and maps action code 1 to opening the add screen.
 */
package com.prirovia.sitemanager.ui.employee.employee;

import com.google.firebase.database.DatabaseReference;
import com.prirovia.sitemanager.model.Employee;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.viewHolder.EmployeeHolder;

public class EmployeePresenter {
    private MyDatabaseRef databaseRef;
    private EmployeeContract.EmployeeView view;

    public EmployeePresenter(EmployeeContract.EmployeeView view) {
        this.view = view;
        databaseRef = new MyDatabaseRef();
    }

    public void loadEmployeeQuery(String projectId){
        DatabaseReference employeeRef = databaseRef.getEmployeeRef(projectId);
        view.showEmployeeQuery(employeeRef);
    }

    public void handleAction(int action) {
        view.handleAction(action);
    }

    public void openEmployeeDetail(Employee employee, EmployeeHolder holder) {
        view.openEmployeeDetail(employee, holder);
    }

    public void performAction(int pendingAction) {
        // Only code 1 has a case; any other code, including the fragment's initial 0, does
        // nothing.
        switch (pendingAction){
            case 1:
                view.openAddEmployee();
                break;
        }
    }
}
