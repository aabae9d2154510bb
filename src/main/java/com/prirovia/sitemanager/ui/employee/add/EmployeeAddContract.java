/*
 * View contract for the add-employee screen; it declares no methods.
 */
package com.prirovia.sitemanager.ui.employee.add;

public interface EmployeeAddContract {

    interface EmployeeAddView{
    }
}
