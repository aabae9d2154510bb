package com.prirovia.sitemanager.singleton;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

/**
 * The storage folders of the app's images: store receipts and transaction vouchers per project,
 * employee photos and profile photos (each file named by its record's key or the user's uid).
 */
public class MyStorageRef {

    public MyStorageRef() {

    }

    private StorageReference getRef(String folder) {
        return FirebaseStorage.getInstance().getReference().child(folder);
    }

    public StorageReference getStoreRef(String projectId) {
        return getRef("stores").child(projectId);
    }

    public StorageReference getTransactionRef(String projectId) {
        return getRef("transactions").child(projectId);
    }

    public StorageReference getEmployeeRef() {
        return getRef("employees");
    }

    public StorageReference getProfileRef() {
        return getRef("profiles");
    }
}
