/*
 * Plain holder of three strings, project_name, tasks and workdones, with a getter and setter for
 * each; unlike the model classes beside it, it is not Serializable.
 */
package com.prirovia.sitemanager.model;

public class TaskDownloadBody {
    private String project_name, tasks, workdones;

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getTasks() {
        return tasks;
    }

    public void setTasks(String tasks) {
        this.tasks = tasks;
    }

    public String getWorkdones() {
        return workdones;
    }

    public void setWorkdones(String workdones) {
        this.workdones = workdones;
    }
}
