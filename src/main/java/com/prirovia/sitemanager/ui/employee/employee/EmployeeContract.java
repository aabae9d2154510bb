/*
 * Callbacks the employee presenter makes on its view: open the add screen, route an action code,
 * take the employee query, open one employee's detail.
 */
package com.prirovia.sitemanager.ui.employee.employee;

import com.google.firebase.database.Query;
import com.prirovia.sitemanager.model.Employee;
import com.prirovia.sitemanager.viewHolder.EmployeeHolder;

public interface EmployeeContract {
    interface EmployeeView{
        void openAddEmployee();

        void handleAction(int action);

        void showEmployeeQuery(Query query);

        void openEmployeeDetail(Employee employee, EmployeeHolder holder);
    }
}
