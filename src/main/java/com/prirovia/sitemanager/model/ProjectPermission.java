/*
 * Holds one project's access flags as ints, keyed by projectId. There is a read and a write flag
 * for each of activity, finance, store and employee, plus an enable flag. The class is
 * Serializable and has a no-argument constructor, with a getter and setter for every field.
 * isValid looks only at the four read flags and ignores the write flags and isEnable.
 */
package com.prirovia.sitemanager.model;

import java.io.Serializable;

public class ProjectPermission implements Serializable {

    private String projectId;
    private int activityRead, activityWrite, financeRead, financeWrite, storeRead, storeWrite, employeeRead, employeeWrite,isEnable;

    /**
     * Leaves projectId null and every flag 0, so isValid returns false until a read flag is set.
     */
    public ProjectPermission() {

    }

    public ProjectPermission(String projectId, int activityRead, int activityWrite, int financeRead, int financeWrite, int storeRead, int storeWrite, int employeeRead, int employeeWrite, int isEnable) {
        this.projectId = projectId;
        this.activityRead = activityRead;
        this.activityWrite = activityWrite;
        this.financeRead = financeRead;
        this.financeWrite = financeWrite;
        this.storeRead = storeRead;
        this.storeWrite = storeWrite;
        this.employeeRead = employeeRead;
        this.employeeWrite = employeeWrite;
        this.isEnable = isEnable;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getActivityRead() {
        return activityRead;
    }

    public void setActivityRead(int activityRead) {
        this.activityRead = activityRead;
    }

    public int getActivityWrite() {
        return activityWrite;
    }

    public void setActivityWrite(int activityWrite) {
        this.activityWrite = activityWrite;
    }

    public int getFinanceRead() {
        return financeRead;
    }

    public void setFinanceRead(int financeRead) {
        this.financeRead = financeRead;
    }

    public int getFinanceWrite() {
        return financeWrite;
    }

    public void setFinanceWrite(int financeWrite) {
        this.financeWrite = financeWrite;
    }

    public int getStoreRead() {
        return storeRead;
    }

    public void setStoreRead(int storeRead) {
        this.storeRead = storeRead;
    }

    public int getStoreWrite() {
        return storeWrite;
    }

    public void setStoreWrite(int storeWrite) {
        this.storeWrite = storeWrite;
    }

    public int getEmployeeRead() {
        return employeeRead;
    }

    public void setEmployeeRead(int employeeRead) {
        this.employeeRead = employeeRead;
    }

    public int getEmployeeWrite() {
        return employeeWrite;
    }

    public void setEmployeeWrite(int employeeWrite) {
        this.employeeWrite = employeeWrite;
    }


    public boolean isValid() {
        // Adds the four read flags, so any nonzero read makes the permission valid. For example,
        // reads of 0, 0, 1, 0 sum to 1 and give true, while a permission with only write flags set
        // sums to 0 and gives false.
        return activityRead + financeRead + storeRead + employeeRead != 0;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }
}
