package com.google.firebase.storage;

import com.google.firebase.StandInApp;

/**
 * Stand-in for Firebase Storage's FirebaseStorage: its bucket is the folder firebase-storage in the
 * app's files folder.
 */
public class FirebaseStorage {

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(StandInApp.file("firebase-storage"));
    }
}
