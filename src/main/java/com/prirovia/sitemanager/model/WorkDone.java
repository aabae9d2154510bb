/*
 * Records one entry of work on a task. The two-argument constructor leaves date at 0 and
 * work_done_id null, so both are filled in afterwards through setDate and setWork_done_id.
 */
package com.prirovia.sitemanager.model;

/**
 * A volume of work done on one task on one date (milliseconds).
 */
public class WorkDone {
    private String work_done_id, task_id;
    private double amount;
    private long date;

    public WorkDone() {

    }

    public WorkDone(String task_id, double amount) {
        this.task_id = task_id;
        this.amount = amount;
    }

    public void setWork_done_id(String work_done_id) {
        this.work_done_id = work_done_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public double getAmount() {
        return amount;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
