/*
 * Presenter tied to the add-employee view, which it receives at construction, and offered each new
 * Employee through saveEmployee.
 */
package com.prirovia.sitemanager.ui.employee.add;

import com.prirovia.sitemanager.model.Employee;

public class EmployeePresenter {

    private EmployeeAddContract.EmployeeAddView view;

    public EmployeePresenter(EmployeeAddContract.EmployeeAddView view) {
        this.view = view;
    }

    public boolean saveEmployee(Employee employee){
        return false;
    }
}
