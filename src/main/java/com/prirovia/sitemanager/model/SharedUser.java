package com.prirovia.sitemanager.model;

/**
 * A user a project is shared with: the user's uid and whether the sharing is on (isEnable 1).
 */
public class SharedUser {
    private String id;
    private int isEnable;

    public SharedUser() {

    }

    public SharedUser(String id, int isEnable) {
        this.id = id;
        this.isEnable = isEnable;
    }

    public String getId() {
        return id;
    }

    public int getIsEnable() {
        return isEnable;
    }
}
