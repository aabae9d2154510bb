package com.prirovia.sitemanager.singleton;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.g;

/**
 * The database nodes of the app. Per-project data sits under its node by project id, shared
 * projects by user uid; each getter starts from the database root.
 */
public class MyDatabaseRef {

    public MyDatabaseRef() {

    }

    private DatabaseReference getRef(String node) {
        return g.a().b().a(node);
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

    public DatabaseReference getSharedProjectRef(String uid) {
        return getRef("shared_projects").a(uid);
    }

    public DatabaseReference getSharedUserRef(String projectId) {
        return getRef("shared_users").a(projectId);
    }

    public DatabaseReference getAccountRef(String projectId) {
        return getRef("accounts").a(projectId);
    }

    public DatabaseReference getTransactionRef(String projectId) {
        return getRef("transactions").a(projectId);
    }

    public DatabaseReference getTransactionImageRef(String projectId, String transactionId) {
        return getRef("transaction_images").a(projectId).a(transactionId);
    }

    public DatabaseReference getChatRef(String projectId) {
        return getRef("chats").a(projectId);
    }

    public DatabaseReference getChatUserRef(String projectId) {
        return getRef("chat_users").a(projectId);
    }

    public DatabaseReference getTaskRef(String projectId) {
        return getRef("tasks").a(projectId);
    }

    public DatabaseReference getWorkDoneRef(String projectId) {
        return getRef("work_dones").a(projectId);
    }

    public DatabaseReference getStoreRef(String projectId) {
        return getRef("stores").a(projectId);
    }

    public DatabaseReference getStoreItemRef(String projectId) {
        return getRef("store_items").a(projectId);
    }

    public DatabaseReference getUnitRef(String projectId) {
        return getRef("units").a(projectId);
    }

    public DatabaseReference getSupplierRef(String projectId) {
        return getRef("suppliers").a(projectId);
    }

    public DatabaseReference getEmployeeRef(String projectId) {
        return getRef("employees").a(projectId);
    }
}
