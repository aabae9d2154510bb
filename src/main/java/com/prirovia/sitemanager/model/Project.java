/*
 * Carries one project record between the database and the screens as a bean: an empty constructor
 * and a getter and setter for each field. Being Serializable, a whole project can be passed to
 * another screen in a Bundle or Intent extra.
 */
package com.prirovia.sitemanager.model;

import java.io.Serializable;

/**
 * A project of one owner (uid). Start and completion dates are kept as the text shown in the
 * form; insert_time is the creation time in milliseconds.
 */
public class Project implements Serializable {
    /**
     * id is the record's key and uid is the owner's. The two date fields are free text, so nothing
     * here parses, checks or compares them.
     */
    private String id, uid, project_name, project_location, project_description, start_date, completion_date;
    /**
     * Stays 0 until setInsert_time runs.
     */
    private long insert_time;

    /**
     * All fields start as null or 0 until the setters fill them.
     */
    public Project() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_location() {
        return project_location;
    }

    public void setProject_location(String project_location) {
        this.project_location = project_location;
    }

    public String getProject_description() {
        return project_description;
    }

    public void setProject_description(String project_description) {
        this.project_description = project_description;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getCompletion_date() {
        return completion_date;
    }

    public void setCompletion_date(String completion_date) {
        this.completion_date = completion_date;
    }

    public long getInsert_time() {
        return insert_time;
    }

    public void setInsert_time(long insert_time) {
        this.insert_time = insert_time;
    }
}
