package com.prirovia.sitemanager.singleton;

import com.google.firebase.a.FirebaseStorage;
import com.google.firebase.a.StorageReference;

/**
 * The storage folders of the app's images: store receipts and transaction vouchers per project,
 * employee photos and profile photos (each file named by its record's key or the user's uid).
 */
public class MyStorageRef {

    public MyStorageRef() {

    }

    private StorageReference getRef(String folder) {
        return FirebaseStorage.getInstance().getReference().a(folder);
    }

    public StorageReference getStoreRef(String projectId) {
        return getRef("stores").a(projectId);
    }

    public StorageReference getTransactionRef(String projectId) {
        return getRef("transactions").a(projectId);
    }

    public StorageReference getEmployeeRef() {
        return getRef("employees");
    }

    public StorageReference getProfileRef() {
        return getRef("profiles");
    }
}
