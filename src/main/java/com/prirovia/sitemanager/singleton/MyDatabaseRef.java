/*
 * Hands out references to the app's database paths. Each getter joins a fixed top-level node name
 * and, for per-project or per-user data, adds that id as the next child. Nothing is cached: every
 * call asks FirebaseDatabase.getInstance() again and returns a new reference. The class keeps no
 * state and needs no setup.
 */
package com.prirovia.sitemanager.singleton;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The database nodes of the app. Per-project data sits under its node by project id, shared
 * projects by user uid; each getter starts from the database root.
 */
public class MyDatabaseRef {

    public MyDatabaseRef() {

    }

    /**
     * These node names are the stored paths. Renaming one moves where the app reads and writes,
     * and data already saved stays under the old name.
     */
    private DatabaseReference getRef(String node) {
        return FirebaseDatabase.getInstance().getReference().child(node);
    }

    public DatabaseReference getUserRef() {
        return getRef("users");
    }

    public DatabaseReference getProjectRef() {
        return getRef("projects");
    }

    public DatabaseReference getMixDesignRef() {
        return getRef("mix_designs");
    }

    /**
     * Reading this one child lists every project shared with that single user.
     */
    public DatabaseReference getSharedProjectRef(String uid) {
        return getRef("shared_projects").child(uid);
    }

    /**
     * This is the reverse direction: the entries stored under one project id rather than under a
     * user.
     */
    public DatabaseReference getSharedUserRef(String projectId) {
        return getRef("shared_users").child(projectId);
    }

    public DatabaseReference getAccountRef(String projectId) {
        return getRef("accounts").child(projectId);
    }

    public DatabaseReference getTransactionRef(String projectId) {
        return getRef("transactions").child(projectId);
    }

    /**
     * This path is two levels deep: transaction_images/<projectId>/<transactionId>, so each
     * transaction has its own images node.
     */
    public DatabaseReference getTransactionImageRef(String projectId, String transactionId) {
        return getRef("transaction_images").child(projectId).child(transactionId);
    }

    public DatabaseReference getChatRef(String projectId) {
        return getRef("chats").child(projectId);
    }

    public DatabaseReference getChatUserRef(String projectId) {
        return getRef("chat_users").child(projectId);
    }

    public DatabaseReference getTaskRef(String projectId) {
        return getRef("tasks").child(projectId);
    }

    public DatabaseReference getWorkDoneRef(String projectId) {
        return getRef("work_dones").child(projectId);
    }

    public DatabaseReference getStoreRef(String projectId) {
        return getRef("stores").child(projectId);
    }

    public DatabaseReference getStoreItemRef(String projectId) {
        return getRef("store_items").child(projectId);
    }

    public DatabaseReference getUnitRef(String projectId) {
        return getRef("units").child(projectId);
    }

    public DatabaseReference getSupplierRef(String projectId) {
        return getRef("suppliers").child(projectId);
    }

    public DatabaseReference getEmployeeRef(String projectId) {
        return getRef("employees").child(projectId);
    }
}
