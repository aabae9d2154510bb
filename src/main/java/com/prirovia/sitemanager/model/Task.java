/*
 * Holds one task record as a bean, with an empty constructor and a getter and setter for each
 * field. No value is derived here: volumes, rate and dates are stored as given and read back
 * unchanged. Any progress or cost figure is worked out elsewhere from these fields, for example
 * remaining volume 100 − 40 = 60.
 */
package com.prirovia.sitemanager.model;

import java.io.Serializable;

/**
 * A task of a project: a volume of work in a unit at a unit rate, planned from task_start_date
 * to task_finished_date (milliseconds), with the volume done so far.
 */
public class Task implements Serializable {
    /**
     * task_id is this record's key and project_id names the project it belongs to. unit is free
     * text.
     */
    private String task_id, project_id, task_name, unit;
    /**
     * Both volumes are counted in the task's unit, and the rate is per one of that unit. All three
     * start at 0 until set.
     */
    private double task_volume_of_works, task_volume_of_work_done, task_unit_rate;
    /**
     * Both dates stay 0 until their setters run. Nothing here checks that the finish comes after
     * the start.
     */
    private long task_start_date, task_finished_date;

    /**
     * Leaves every field at its default so the setters can fill it.
     */
    public Task() {

    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getTask_volume_of_works() {
        return task_volume_of_works;
    }

    public void setTask_volume_of_works(double task_volume_of_works) {
        this.task_volume_of_works = task_volume_of_works;
    }

    public double getTask_volume_of_work_done() {
        return task_volume_of_work_done;
    }

    public void setTask_volume_of_work_done(double task_volume_of_work_done) {
        this.task_volume_of_work_done = task_volume_of_work_done;
    }

    public double getTask_unit_rate() {
        return task_unit_rate;
    }

    public void setTask_unit_rate(double task_unit_rate) {
        this.task_unit_rate = task_unit_rate;
    }

    public long getTask_start_date() {
        return task_start_date;
    }

    public void setTask_start_date(long task_start_date) {
        this.task_start_date = task_start_date;
    }

    public long getTask_finished_date() {
        return task_finished_date;
    }

    public void setTask_finished_date(long task_finished_date) {
        this.task_finished_date = task_finished_date;
    }

    /**
     * The name, as the task spinner lists it.
     */
    @Override
    public String toString() {
        return task_name;
    }
}
